/*
 * Bundles the analytics values for an allow-substitutions choice: the caller supplies component,
 * page and the chosen flag, and the body fixes the scenario version, event name and usage context,
 * which are the same for every instance. @JvmField exposes each value to Java as a plain field
 * with no getter.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class AllowSubstitutionsScenario(
    @JvmField
    val componentName: ComponentName,
    @JvmField
    val pageName: AnalyticsPageName,
    val allowSubs: Boolean
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.AllowSubstitutions

    @JvmField
    val usage = UsageContext.AllowSubstitutions

    /**
     * Built from usage's value, so the reported action always follows the usage context set above.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)

    @JvmField
    val substitutions = AnalyticsKey.AllowSubs(allowSubs)
}
