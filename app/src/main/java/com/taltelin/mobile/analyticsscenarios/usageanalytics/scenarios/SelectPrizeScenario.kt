/*
 * Records one analytics event for choosing a prize, pairing the page, component and prize type
 * from the constructor with a fixed version, event name and usage context, plus the item position
 * as an index key.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class SelectPrizeScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName,
    val itemIndex: Int,
    @JvmField val prizeType: AnalyticsObject.PrizeType
): Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectPrize
    @JvmField val usage = UsageContext.SelectPrize
    /**
     * The position is sent as decimal text, so itemIndex 3 becomes "3" and -1 becomes "-1"; no
     * range is checked here.
     */
    @JvmField val index = AnalyticsKey.Index( itemIndex.toString() )
}
