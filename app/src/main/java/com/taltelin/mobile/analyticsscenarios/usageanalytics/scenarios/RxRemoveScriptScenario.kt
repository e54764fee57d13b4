/*
 * Describes removing a script from the cart, where only the page varies and every other field is a
 * constant set when the instance is built.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class RxRemoveScriptScenario(
    @JvmField val pageName: AnalyticsPageName
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.RxRemoveScript
    @JvmField val component = ComponentName.RxCart
    @JvmField val usage = UsageContext.RemoveScript
    /**
     * Built from usage, so it must stay below that line, because Kotlin initialises body
     * properties in order and would otherwise read usage before it is set.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
