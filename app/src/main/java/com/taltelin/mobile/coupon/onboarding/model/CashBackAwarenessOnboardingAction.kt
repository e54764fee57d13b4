package com.taltelin.mobile.coupon.onboarding.model

/**
 * The actions of the three cash back awareness screens.
 */
enum class CashBackAwarenessOnboardingAction(override val endsFeature: Boolean) : FeatureOnboardingAction {
    NextOne(false),
    NextTwo(false),
    ViewCashBackDeals(true),
    Exit(true)
}
