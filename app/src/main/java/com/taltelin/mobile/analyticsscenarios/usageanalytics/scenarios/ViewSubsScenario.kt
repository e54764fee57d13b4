/*
 * Builds the analytics record for viewing substitutions. Only the page and the substitution count
 * vary; the version, event, component and usage are fixed for every instance.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class ViewSubsScenario(
    @JvmField
    val pageName: AnalyticsPageName,
    val numberOfSubs: Int
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ViewSubs

    @JvmField
    val component = ComponentName.Substitutions

    @JvmField
    val usage = UsageContext.ViewSubs

    /**
     * The count is passed to NumberOfSubs as an Int, not turned into text, so zero or negative
     * counts are recorded unchanged.
     */
    @JvmField
    val subs = AnalyticsKey.NumberOfSubs(numberOfSubs)
}
