/*
 * Analytics page scope that must supply both an espot component and a make-a-good-impression
 * component for its analytics events.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent

interface AnalyticsScopeWithEspots : AnalyticsPageScope {
    val espotComponent: EspotComponent
    val makeAGoodImpressionComponent: MakeAGoodImpressionComponent
}
