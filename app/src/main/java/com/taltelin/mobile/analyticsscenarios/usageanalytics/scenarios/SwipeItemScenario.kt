/*
 * Records a swipe on one item for analytics. The caller supplies the page, the component and the
 * item's position. The body adds a fixed version, event and usage, plus keys derived from them.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Class to help populate mapping information on scenarios for Analytics
 */
data class SwipeItemScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val component: ComponentName,
    val itemIndex: Int
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SwipeItem
    @JvmField val usage = UsageContext.SwipeItem
    /**
     * Taken from the usage context, so the action text always matches usage.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    /**
     * Stored as text with no range check: index 3 becomes "3", and -1 passes through as "-1".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex.toString())
}
