package com.taltelin.mobile.coupon.onboarding.model

import android.os.Bundle

/**
 * A feature to show, with the arguments of its screens.
 */
data class OnboardingFeatureWithArguments<T : FeatureOnboardingAction>(
    val feature: OnboardingFeature<T>,
    val arguments: Bundle?
)
