/*
 * Describes one start-navigate analytics event as a data class implementing Scenario. The caller
 * supplies the page, component, usage context and whether the navigation leaves the app. At
 * construction the class fixes its event name and version, and derives the index, action and
 * destination keys from those arguments. Data-class equality compares only the six constructor
 * parameters, not these derived fields.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Start navigate scenario
 *
 * @constructor Create Start navigate scenario
 */
data class StartNavigateScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName,
    @JvmField val usageContext: UsageContext,
    val exitAppType: StartNavigateExitApp,
    val itemIndex: Int? = null,
    val myAction: UsageContext? = null
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.StartNavigate
    /**
     * A null itemIndex reaches Index as null; otherwise its decimal string is used, so 3 becomes
     * "3".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex?.toString())
    /**
     * Uses the value of the optional UsageContext, so a null myAction passes null.
     */
    @JvmField val action = AnalyticsKey.MyAction(myAction?.value)
    // Only set when the navigation leaves the app
    @JvmField val destination = AnalyticsKey.Destination(
        (exitAppType as? StartNavigateExitApp.IsLeavingApp)?.destination
    )
}
