/*
 * Records a filter-and-sort action from the caller's component, page, chosen and available
 * filters, sort method and optional Empathy query builder. Each input is wrapped once at
 * construction into an AnalyticsKey field exposed to Java via @JvmField. Event, usage and version
 * are the same for every instance.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.EmpathyObjectValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Data model for when a user takes action on filter and sort settings.
 */
data class FilterAndSortScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val filterChoices: List<String>,
    val filterOptions: List<String>,
    val sortMethod: String,
    val empathy: EmpathyObjectValueBuilder.Query? = null
) : Scenario {
    // Objects instantiated AND populated BY DEFAULT
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.FilterAndSort
    @JvmField val usage = UsageContext.FilterAndSort

    /**
     * Lists are wrapped as given, so an empty list still yields a FilterChoices key.
     */
    @JvmField val filterChoicesValue = AnalyticsKey.FilterChoices(filterChoices)
    @JvmField val filterOptionsValue = AnalyticsKey.FilterOptions(filterOptions)
    @JvmField val sortMethodValue = AnalyticsKey.SortMethod(sortMethod)
    /**
     * With no empathy builder this field stays null. Otherwise build() runs once during
     * construction, and only the resulting parameters are wrapped.
     */
    @JvmField val empathyObject = empathy?.let { AnalyticsKey.Empathy(it.build().parameters) }
}
