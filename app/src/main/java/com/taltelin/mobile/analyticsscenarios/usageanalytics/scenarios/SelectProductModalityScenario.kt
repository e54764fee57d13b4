/*
 * Describes one product-modality selection event as a set of analytics key values. The caller
 * supplies the page, component, basket id, products and count, and each key field in the body is
 * computed once from these during construction. Because this is a data class, equality and copy
 * use only the constructor arguments, not the derived fields.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class SelectProductModalityScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SelectProductModalityComponent,
    val basketId: String,
    val products: List<ProductValueBuilder.SelectProductModalityProduct>,
    val numberOfProducts: Int
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectProductModality
    @JvmField val component: ComponentName = componentName.component
    @JvmField val usage = UsageContext.SelectProductModality
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    /**
     * The raw id stays in basketId, and only the reported key carries the
     * StringUtil.encodeIdString form.
     */
    @JvmField val basket = AnalyticsKey.BasketId(StringUtil.encodeIdString(basketId))
    /**
     * Each product is built and its parameters are kept in list order, so an empty products list
     * gives an empty array.
     */
    @JvmField val productArray: AnalyticsKey.ProductsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })
    /**
     * Taken from numberOfProducts as given, not from products.size.
     */
    @JvmField val productNumber = AnalyticsKey.NumberOfProducts(numberOfProducts)
}
