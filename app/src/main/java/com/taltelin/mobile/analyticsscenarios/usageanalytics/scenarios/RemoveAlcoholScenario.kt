/*
 * Describes a remove-alcohol analytics event for a given page, with the version, event, usage
 * context and a fixed checkout component all set inside the class.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Only pageName is a constructor property, so equality and hashing of two instances depend on the
 * page alone.
 */
data class RemoveAlcoholScenario(
    @JvmField val pageName: AnalyticsPageName
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.RemoveAlcohol

    @JvmField
    val component = ComponentName.CheckoutStep2

    @JvmField
    val usage = UsageContext.RemoveAlcohol

    /**
     * Built from usage.value, so it tracks the usage context.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)
}
