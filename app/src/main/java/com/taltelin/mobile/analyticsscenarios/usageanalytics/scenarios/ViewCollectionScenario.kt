/*
 * Builds the analytics payload for a collection view from a page name, a component, a basket id
 * and a list of product builders. Every keyed value is derived once, when the object is
 * constructed. These values are the version, event, component name, usage context, product
 * parameter list, encoded basket id and item count.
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

/**
 * Only the four constructor properties count towards the generated equals and toString; the
 * derived body fields do not.
 */
data class ViewCollectionScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewCollectionComponent,
    val basketId: String,
    val products: List<ProductValueBuilder.ViewCollectionProduct>
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ViewCollection
    @JvmField val componentName: ComponentName = component.component
    @JvmField val usage = UsageContext.ViewCollection
    // No product array is sent when the collection is empty
    @JvmField val productArray = AnalyticsKey.ProductsArray(
        if (products.isEmpty()) null else products.map { it.build().parameters }
    )
    /**
     * The raw basket id is passed through StringUtil.encodeIdString before being wrapped.
     */
    @JvmField val basket = AnalyticsKey.BasketId(StringUtil.encodeIdString(basketId))
    /**
     * Three products give 3, and an empty list gives 0 even though the product array is null.
     */
    @JvmField val items = AnalyticsKey.TotalItems(products.count())
}
