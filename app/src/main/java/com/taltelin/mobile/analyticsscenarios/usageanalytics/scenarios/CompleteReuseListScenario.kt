/*
 * Records the completion of a reuse list as a Scenario. The list type chooses both the event name
 * and the usage context, while the component is always ListDetails and the version is 0.1.0. The
 * page and tool value pass through from the caller unchanged.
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

data class CompleteReuseListScenario(
    val listType: AnalyticsObject.CompleteReuseListType,
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val toolValue: AnalyticsObject.CompleteReuseToolValue
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName = listType.eventName
    @JvmField val component = ComponentName.ListDetails
    @JvmField val usage: UsageContext = listType.usageContext
    /**
     * The action key reuses the usage context's value, so the reported action follows whichever
     * list type was passed in.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
