/*
 * Describes a check-balance analytics scenario. The caller supplies the page and the tool value,
 * and every instance has the same version, event, component and usage context.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class CheckBalanceScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val toolValue: AnalyticsObject.CheckBalanceToolValue
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.CheckBalance
    @JvmField val component = ComponentName.GiftCardBalance
    @JvmField val usage = UsageContext.CheckBalance
    /**
     * Built from the usage context's value, so the reported action always matches
     * UsageContext.CheckBalance.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
