/*
 * Describes one store selection event as analytics key values. Each key field is computed once at
 * construction from the page, component, list position, search term and store number, while
 * pageName and searchTerm are exposed directly.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class SelectStoreScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SelectStoreComponent,
    val itemIndex: Int,
    @JvmField val searchTerm: AnalyticsObject.SearchTerm,
    val storeNumber: String
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectStore
    @JvmField val component: ComponentName = componentName.value
    @JvmField val usage = UsageContext.SelectStore
    /**
     * The Int position is reported as its decimal string, so 3 becomes "3".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex.toString())
    /**
     * Reuses the usage context's value, so the action key and the usage always match.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    /**
     * The store number is wrapped as given, without the StringUtil.encodeIdString step that
     * SelectProductModalityScenario applies to its basket id.
     */
    @JvmField val store = AnalyticsKey.StoreNumber(storeNumber)
}
