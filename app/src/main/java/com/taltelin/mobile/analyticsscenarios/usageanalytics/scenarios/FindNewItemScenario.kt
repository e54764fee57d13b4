/*
 * Holds one find-new-item analytics event: the constructor takes plain values and the body turns
 * each into a typed key or name object as the instance is built. Being body properties, these
 * converted fields are left out of the data class equals, hashCode and toString, which use only
 * the constructor values.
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

data class FindNewItemScenario(
    @JvmField val pageName: AnalyticsPageName,
    val itemIndex: Int,
    val products: List<ProductValueBuilder.FindNewItemProduct>,
    val numberOfReplacementSuggestions: Int,
    val basketId: String
   ) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.FindNewItem
    @JvmField val component = ComponentName.UnavailableItems
    @JvmField val usage = UsageContext.FindNewItem
    /**
     * The index is sent as text, so an itemIndex of 3 becomes the key value "3".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex.toString())
    @JvmField val replacementSuggestions = AnalyticsKey.NumberOfReplacementSuggestions(
        numberOfReplacementSuggestions
    )
    /**
     * The basket field holds the id in its StringUtil-encoded form rather than the raw string.
     */
    @JvmField val basket = AnalyticsKey.BasketId(StringUtil.encodeIdString(basketId))
    /**
     * Each product is built and only its parameters are kept, in list order; an empty products
     * list gives an empty array.
     */
    @JvmField val productsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })
}
