/*
 * Builds the start-flow analytics payload from a page name and a StartFlowComponent. Event, usage
 * and version are fixed for every instance, while the component name, phone value and PayPal flag
 * are derived from the component and exposed as JVM fields, null where the component carries no
 * such value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class StartFlowScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: StartFlowComponent
) : Scenario {
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.StartFlow
    @JvmField
    val usage = UsageContext.StartFlow

    @JvmField
    val component: ComponentName = componentName.value
    @JvmField
    val phoneNumberExists: AnalyticsObject.StartFlowVerifyPhone? =
        (componentName as? StartFlowComponent.VerifyPhone)?.phoneNumberExists
    @JvmField
    val paypalAvailable: AnalyticsKey.PaypalAvailable? =
        (componentName.paypalAvailable)?.let { AnalyticsKey.PaypalAvailable(it) }
}
