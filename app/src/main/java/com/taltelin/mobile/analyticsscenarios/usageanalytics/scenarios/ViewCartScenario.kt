/*
 * Builds the fields of one cart-view analytics event from the screen, the ViewCartComponent it
 * came from, an optional product list and the basket ID type. The event name, usage context and
 * version are fixed. Each product is built once at construction, and only its parameters are kept.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class ViewCartScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewCartComponent,
    val products: List<ProductValueBuilder.ViewCartProduct>? = null,
    val basketIDType: BasketIDType
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.1")
    @JvmField val event = EventName.ViewCart
    /**
     * This unwraps the component's ComponentName, so ViewCartComponent.Leftovers gives
     * ComponentName.Leftovers.
     */
    @JvmField val componentName = component.value
    @JvmField val usage = UsageContext.ViewCart
    /**
     * Two products give two parameter sets in list order, an empty list gives an empty one, and
     * null gives ProductsArray(null).
     */
    @JvmField val productArray = AnalyticsKey.ProductsArray(products?.map { it.build().parameters })
    /**
     * The basket type turns itself into its analytics key-value pair, once at construction.
     */
    @JvmField val basketId: KeyValue = basketIDType.toAnalyticsKeyValue()
}
