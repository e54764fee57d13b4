/*
 * Describes a store search analytics event as a Scenario data class. The caller gives the page,
 * component, search term and whether the user's location was used. The event name, usage context
 * and version are the same for every instance.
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
 * store search scenario
 *
 * @constructor Create Store search scenario
 */
data class StoreSearchScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName,
    @JvmField val storeSearchTerm: AnalyticsObject.StoreSearchTerm,
    val useMyLocation: Boolean
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.StoreSearch
    @JvmField val usage = UsageContext.StoreSearch
    /**
     * Reads usage, so it has to stay declared below usage, because property initializers run in
     * declaration order.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    /**
     * Wraps the constructor flag in its own key, next to the search term.
     */
    @JvmField val myLocation = AnalyticsKey.UseMyLocation(useMyLocation)
}
