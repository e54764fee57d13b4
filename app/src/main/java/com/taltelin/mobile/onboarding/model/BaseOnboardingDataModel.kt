package com.taltelin.mobile.onboarding.model

import androidx.annotation.DrawableRes

/**
 * The pages of an onboarding dialog: per page an image, a title, instructions, a spoken
 * description, and the primary and secondary buttons.
 */
open class BaseOnboardingDataModel(
    @DrawableRes val images: IntArray,
    val titles: Array<String>,
    val instructions: Array<String>,
    val contentDescriptions: Array<String>,
    val primaryButtons: Array<OnboardingButtonData>,
    val secondaryButonsButtons: Array<OnboardingButtonData>
)
