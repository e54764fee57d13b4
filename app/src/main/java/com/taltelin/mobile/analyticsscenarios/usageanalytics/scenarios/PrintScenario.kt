/*
 * Describes one print analytics event as a value: callers supply the page and component, while the
 * version, event name and usage context are fixed. Fields use @JvmField so Java reads them
 * directly.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class PrintScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.Print

    @JvmField
    val usage = UsageContext.Print

    /**
     * Derived from usage.value, so the action always mirrors the usage context, and changing usage
     * changes it too.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)
}
