package com.taltelin.mobile.onboarding.model

/**
 * The push notifications opt-in: its pages with allow and not-now buttons.
 */
class PushNotificationsOnboardingDataModel(
    images: IntArray,
    titles: Array<String>,
    instructions: Array<String>,
    contentDescriptions: Array<String>,
    primaryButtons: Array<OnboardingButtonData>,
    secondaryButonsButtons: Array<OnboardingButtonData>
) : BaseOnboardingDataModel(images, titles, instructions, contentDescriptions, primaryButtons, secondaryButonsButtons)
