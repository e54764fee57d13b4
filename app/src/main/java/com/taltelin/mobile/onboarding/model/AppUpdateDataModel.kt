package com.taltelin.mobile.onboarding.model

/**
 * The app-update nudge: one page with update-now and later buttons.
 */
class AppUpdateDataModel(
    images: IntArray,
    titles: Array<String>,
    instructions: Array<String>,
    contentDescriptions: Array<String>,
    primaryButtons: Array<OnboardingButtonData>,
    secondaryButonsButtons: Array<OnboardingButtonData>
) : BaseOnboardingDataModel(images, titles, instructions, contentDescriptions, primaryButtons, secondaryButonsButtons)
