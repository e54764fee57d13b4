/*
 * Describes the add-to-calendar analytics scenario. The caller gives the component and page, while
 * the version, event, usage and action are the same for every instance.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class AddToCalendarScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName
) : Scenario {
    /**
     * Body fields are left out of the data class's equals and toString.
     */
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.AddToCalendar = EventName.AddToCalendar
    @JvmField val usage: UsageContext.AddToCalendar = UsageContext.AddToCalendar
    /**
     * Taken from usage, so the action value always matches the usage context.
     */
    @JvmField val myAction: AnalyticsKey.MyAction = AnalyticsKey.MyAction(usage.value)
}
