/*
 * Records an interaction with filter options on a page. The chosen and available filter lists are
 * wrapped into AnalyticsKey fields at construction and exposed to Java through @JvmField,
 * alongside a fixed event, usage context and version.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Data model for when a user interacts with filter options.
 */
data class FilterItemsScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: FilterItemsComponent,
    val filterChoices: List<String>,
    val filterOptions: List<String>
) : Scenario {
    // Objects instantiated AND populated BY DEFAULT
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.FilterItems
    /**
     * The constructor's componentName is the typed FilterItemsComponent, and this field holds its
     * ComponentName value, so Java callers read component rather than componentName.
     */
    @JvmField val component: ComponentName = componentName.value
    @JvmField val usage = UsageContext.FilterItems

    @JvmField val filterChoicesValue = AnalyticsKey.FilterChoices(filterChoices)
    @JvmField val filterOptionsValue = AnalyticsKey.FilterOptions(filterOptions)
}
