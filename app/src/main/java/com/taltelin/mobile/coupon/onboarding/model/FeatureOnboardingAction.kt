package com.taltelin.mobile.coupon.onboarding.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * What a customer does on an onboarding screen: go on to the next screen of the feature, or end
 * the feature.
 */
interface FeatureOnboardingAction {
    /**
     * True when the action closes the feature's screens.
     */
    val endsFeature: Boolean

    /**
     * An action that is reported to analytics, on the page of the screen it was taken on.
     */
    interface WithAnalytics : FeatureOnboardingAction {
        fun createScenario(pageName: AnalyticsPageName): Scenario
    }
}
