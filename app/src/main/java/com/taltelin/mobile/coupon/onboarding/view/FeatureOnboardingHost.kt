package com.taltelin.mobile.coupon.onboarding.view

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.coupon.onboarding.model.FeatureOnboardingAction

/**
 * An onboarding screen; it hands the actions taken on it to [listener].
 */
interface FeatureOnboardingHost {
    var listener: (FeatureOnboardingAction) -> Unit

    /**
     * A screen whose page is reported to analytics.
     */
    interface WithAnalytics : FeatureOnboardingHost {
        val pageName: AnalyticsPageName
    }
}
