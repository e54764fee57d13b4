/*
 * Builds one analytics scenario record for a toggle action. The caller passes the page, the
 * toggled component, the new toggled state and an optional item position. The fixed version, event
 * and usage values and the fields derived from those inputs are filled in when the object is
 * built.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

/**
 * Equality, hashCode and copy use only the four constructor values; the body fields are recomputed
 * from them on each construction.
 */
data class ToggleItScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ToggleItComponent,
    @JvmField val toggledState: AnalyticsObject.ToggledState,
    val itemIndex: Int? = null
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ToggleIt

    @JvmField
    val usage = UsageContext.ToggleIt

    @JvmField
    val componentName = component.componentName

    /**
     * A null itemIndex is passed on as null instead of being turned into text, while a position
     * such as 3 becomes "3".
     */
    @JvmField
    val itemIndexValue = AnalyticsKey.Index(itemIndex?.toString())
}
