/*
 * Holds a pin-creation analytics record: the caller supplies only the page and initial-pin flag,
 * and every other field is fixed or derived from that flag at construction. Data-class equality
 * and copy see only the two constructor values, since the rest sit in the class body.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Scenario where the User has completed creating a pin.
 */
data class CreatePinScenario(
    @JvmField val pageName: AnalyticsPageName,
    val initialPin: Boolean
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.CreatePin
    @JvmField val component = ComponentName.TaltelinPay
    @JvmField val usage = UsageContext.CreatePin
    /**
     * For example, initialPin = true gives "initial pin_true".
     */
    @JvmField val toolValue = AnalyticsKey.ToolValueStringValue("initial pin_$initialPin")
}
