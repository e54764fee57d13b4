/*
 * Describes a check-item analytics scenario on the list-details component. The caller gives the
 * page, an item index and the products. Construction turns the index and products into analytics
 * keys, next to a fixed version, event, component and usage context.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class CheckItemsScenario(
    @JvmField val pageName: AnalyticsPageName,
    val itemIndex: String,
    val products: List<ProductValueBuilder.CheckItemsProduct>
) : Scenario {
    
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.CheckItem
    @JvmField val component = ComponentName.ListDetails
    @JvmField val usage = UsageContext.CheckItem
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)

    /**
     * The index string is wrapped as given, with no parsing or range check here.
     */
    @JvmField val itemIndexValue = AnalyticsKey.Index(itemIndex)
    /**
     * Each product is built and reduced to its parameters map when the scenario is constructed, so
     * an empty products list gives an empty array. copy(products = ...) runs the constructor again
     * and so recomputes this array.
     */
    @JvmField val productsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })

}
