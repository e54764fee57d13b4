/*
 * Describes one add-a-script start event: the caller supplies the page, the starting component and
 * the patient type, and the class fixes the scenario version, event name and usage context. The
 * component's ComponentName is copied into a plain field at construction, so analytics code can
 * read each value as a public JVM field.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 *
 * User taps on "Add a script" from either Pharmacy Widget or My Prescriptions
 *
 * Scenario Data:
 *      page_name = String(AnalyticsPageName)
 *      component_name = AddAScriptStartComponent
 *
 */
data class AddAScriptStartScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: AddAScriptStartComponent,
    @JvmField val patientType: AnalyticsObject.PatientType
) : Scenario {
    // Defined Analytics Values
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.AddAScriptStart = EventName.AddAScriptStart
    @JvmField val componentName: ComponentName = component.value
    @JvmField val usage: UsageContext.AddAScriptStart = UsageContext.AddAScriptStart
}
