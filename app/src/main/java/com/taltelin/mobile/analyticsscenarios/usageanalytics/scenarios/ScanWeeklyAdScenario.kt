/*
 * Describes one Scan Weekly Ad analytics event, pairing the caller's page, component and flyer ID
 * with constant version, event and usage keys.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/** Corresponds to [Scenario: Scan Weekly Ad] */
data class ScanWeeklyAdScenario(@JvmField val pageName: AnalyticsPageName, @JvmField val componentName: ComponentName, val flyerId: String): Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ScanWeeklyAd
    @JvmField val usage = UsageContext.ScanWeeklyAd
    /**
     * Built from the usage context's value, so the action always matches the usage constant above.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(this.usage.value)
    /**
     * Wraps the raw flyer ID as a key; body properties like this are outside data-class equality,
     * which compares only the constructor values.
     */
    @JvmField val flyer = AnalyticsKey.FlyerId(flyerId)
}
