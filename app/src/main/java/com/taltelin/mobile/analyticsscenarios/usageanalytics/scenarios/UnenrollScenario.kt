/*
 * Builds the analytics scenario record for an unenroll action, where the caller only chooses the
 * page. The event, component and usage values are fixed for every instance.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class UnenrollScenario(
    @JvmField val pageName: AnalyticsPageName
) : Scenario {

    /**
     * These body fields are not constructor properties, so the data class ignores them in equals,
     * hashCode and toString. Two instances with the same pageName compare equal.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.Unenroll
    @JvmField val component = ComponentName.CommunityRewards
    @JvmField val usage = UsageContext.Unenroll
}
