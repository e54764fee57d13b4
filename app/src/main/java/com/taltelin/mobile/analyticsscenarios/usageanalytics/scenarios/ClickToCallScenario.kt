/*
 * Describes one click-to-call analytics event as a Scenario value. The caller supplies the
 * component, the page and the dialed number, and the class fixes the event name, usage context,
 * scenario version and action key when it is built. The @JvmField properties are exposed to Java
 * callers as plain fields rather than getters.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class ClickToCallScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val phoneNumber: String
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ClickToCall
    @JvmField val usage = UsageContext.ClickToCall
    /**
     * The action key reuses the usage context's value, so changing UsageContext.ClickToCall also
     * changes the reported action.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    @JvmField val phone = AnalyticsKey.PhoneNumber(phoneNumber)
}
