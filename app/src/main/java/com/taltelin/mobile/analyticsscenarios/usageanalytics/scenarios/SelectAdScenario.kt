/*
 * Describes one Select Ad analytics event for an ad picked from the weekly ad, so the component is
 * fixed here rather than passed in, and the list position and flyer ID come from the caller.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/** Corresponds to [Scenario: Select Ad] */
data class SelectAdScenario(@JvmField val pageName: AnalyticsPageName, val itemIndex: Int, val flyerId: String) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectAd
    @JvmField val component =  ComponentName.WeeklyAd
    @JvmField val usage = UsageContext.SelectAd
    /**
     * The position is sent as a string, so itemIndex 3 becomes the value "3"; no range check is
     * made, so a negative index passes through as written.
     */
    @JvmField val index = AnalyticsKey.Index(this.itemIndex.toString())
    @JvmField val flyer = AnalyticsKey.FlyerId(flyerId)
}
