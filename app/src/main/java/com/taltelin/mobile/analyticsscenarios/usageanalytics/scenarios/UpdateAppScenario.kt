/*
 * Builds the analytics scenario record for an app update prompt from the page and a Boolean tool
 * value. The action and tool data fields are derived in the class body from usage and toolValue.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class UpdateAppScenario(
    @JvmField val pageName: AnalyticsPageName,
    val toolValue: Boolean
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.UpdateApp

    @JvmField
    val component = ComponentName.AppVersionAlert

    @JvmField
    val usage = UsageContext.UpdateApp

    /**
     * This reads usage.value, so it must stay below the usage declaration, because Kotlin runs
     * property initializers in declaration order.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)

    /**
     * The Boolean becomes the text "true" or "false".
     */
    @JvmField
    val toolData = AnalyticsKey.ToolValueStringValue(toolValue.toString())
}
