/*
 * Builds the analytics payload for one internal search event from its constructor inputs. Property
 * initializers run once at construction: the component and usage values are unwrapped,
 * getSearchMap folds the component's coupon count, the term, product count, total and search type
 * into one map, and the optional keys are filled only for matching subtypes and left null
 * otherwise. Only the constructor parameters take part in the data class's equals, hashCode and
 * copy, and a copy recomputes every derived key.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.EmpathyObjectValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.UnavailableInternalSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

import kotlin.jvm.JvmField

data class InternalSearchScenario(
    val componentName: InternalSearchComponent,
    val usageContext: InternalSearchUsage,
    @JvmField val pageName: AnalyticsPageName,
    val searchResultsProducts: Int,
    val searchTerm: String,
    val searchType: InternalSearchType,
    val empathy: EmpathyObjectValueBuilder.Query? = null
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.2")
    @JvmField val event = EventName.InternalSearch
    @JvmField val component: ComponentName = componentName.value
    @JvmField val usage: UsageContext = usageContext.value
    /**
     * Filled once during construction; getSearchMap reads only constructor properties, so it
     * depends on none of the fields declared after it.
     */
    @JvmField val search = AnalyticsKey.Search(getSearchMap())
    /**
     * Present only for ReplacementItemSearch, where the single product entry describes the
     * unavailable item by its UPC; null for every other component.
     */
    @JvmField val productsArray =
        (componentName as? InternalSearchComponent.ReplacementItemSearch)
            ?.let {
                AnalyticsKey.ProductsArray(
                        listOf(ProductValueBuilder.InternalSearchProduct(UnavailableInternalSearch.IsUnavailableItemSearch(it.unavailableItemUPC)))
                                .map { product -> product.build() }
                                .map { it.parameters }
                )
            }

    @JvmField
    val itemIndex: AnalyticsKey.Index? = (searchType as? InternalSearchType.Predictive)?.let {
            AnalyticsKey.Index(it.itemIndex.toString())
        }
    @JvmField
    val empathyObject: AnalyticsKey.Empathy? = empathy?.let {
        AnalyticsKey.Empathy(empathy.build().parameters)
    }

    private fun getSearchMap(): Map<String, Any> {
        val searchMap: MutableList<Pair<String, Any>> = mutableListOf()
        // Starts at 0, so a component matched by no branch adds no coupons to the total.
        var searchResultCoupons = 0

        // Every branch records its coupon count, but only InternalSearch, PredictiveSearch and
        // ReplacementItemSearch also add a ProductSearchId.
        when (componentName) {
            is InternalSearchComponent.InternalSearch -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.ProductSearchId(componentName.productSearchId).asPair())
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
            is InternalSearchComponent.PredictiveSearch -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.ProductSearchId(componentName.productSearchId).asPair())
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
            is InternalSearchComponent.ReplacementItemSearch -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.ProductSearchId(componentName.productSearchId).asPair())
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
            is InternalSearchComponent.WeeklyAdSearch -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
            is InternalSearchComponent.WeeklyAd -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
            is InternalSearchComponent.AllDepartmentSearch -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
            is InternalSearchComponent.ListSearch -> {
                searchResultCoupons = componentName.searchResultsCoupons
                searchMap.add(AnalyticsKey.SearchResultsCoupons(componentName.searchResultsCoupons).asPair())
            }
        }
        searchMap.add(AnalyticsKey.SearchTerm(searchTerm).asPair())
        searchMap.add(AnalyticsKey.SearchResultsProducts(searchResultsProducts).asPair())
        // The total is coupons plus products: 3 coupons and 12 products give 15.
        searchMap.add(AnalyticsKey.SearchResultsTotal(searchResultCoupons + searchResultsProducts).asPair())
        // Non-predictive types add only this key, while predictive ones also add the choice and
        // option below.
        searchMap.add(searchType.value.asPair())
        if (searchType is InternalSearchType.Predictive) {
            searchMap.add(AnalyticsKey.PredictiveChoice(searchType.predictiveChoice).asPair())
        }
        if (searchType is InternalSearchType.Predictive) {
            searchMap.add(AnalyticsKey.PredictiveOption(searchType.predictiveOption.value).asPair())
        }
        // Pairs are collected in a list first, and toMap keeps the last value if two pairs share a
        // key.
        return searchMap.toMap()
    }
}
