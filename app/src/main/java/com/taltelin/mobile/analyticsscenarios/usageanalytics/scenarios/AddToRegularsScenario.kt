/*
 * Gathers the analytics fields for one add-to-regulars event from the originating component, the
 * page and the added products. Every field is computed once, in declaration order, when the object
 * is constructed. The item index and the search block come from the component variant. The
 * monetization flag and the product array come from the product list.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import kotlin.jvm.JvmField

data class AddToRegularsScenario(
    val componentName: AddToRegularsComponent,
    @JvmField val pageName: AnalyticsPageName,
    val products: List<ProductValueBuilder.AddToRegularsProduct>
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.AddToRegulars
    /**
     * Taken from the variant's fixed ComponentName, for example ComponentName.RegularsSearch for a
     * RegularsSearch origin.
     */
    @JvmField
    val component = componentName.value
    @JvmField
    val usage = UsageContext.AddToRegulars
    /**
     * The when is exhaustive over the sealed class, so a new variant must be handled here;
     * RegularsSuggestions(3) gives "3", while a search whose index is null gives Index(null).
     */
    @JvmField
    val itemIndexValue = AnalyticsKey.Index(
        when (componentName) {
            is AddToRegularsComponent.RegularsSuggestions -> componentName.itemIndex.toString()
            is AddToRegularsComponent.RegularsSearch -> componentName.searchType.index?.toString()
            is AddToRegularsComponent.ProductDetails -> componentName.itemIndex.toString()
            is AddToRegularsComponent.BrowseProducts -> componentName.itemIndex.toString()
        }
    )
    /**
     * Reads usage, so it must stay declared after usage or it would see an uninitialized field.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)
    @JvmField
    val kpm = AnalyticsKey.KPM(getKPM())
    /**
     * Each product is built into its parameter map, keeping the list's order.
     */
    @JvmField
    val productsArray = AnalyticsKey.ProductsArray(
        products.map { product ->
            val productBuilder = product.build()
            productBuilder.parameters
        }
    )
    /**
     * Filled only for RegularsSearch origins, with the result type fixed to "products"; every
     * other origin yields Search(null).
     */
    @JvmField
    val search =
        AnalyticsKey.Search(
            if (componentName is AddToRegularsComponent.RegularsSearch) {
                mapOf(
                    AnalyticsKey.ProductSearchId(componentName.searchType.searchId).asPair(),
                    AnalyticsKey.ResultType("products").asPair(),
                    AnalyticsKey.SearchTerm(componentName.searchType.term).asPair(),
                    componentName.searchType.type.asPair()
                )
            } else null
        )

    /**
     * True when at least one product is IsMonetized; an empty product list gives false.
     */
    private fun getKPM(): Boolean {
        return products.any { it.isMonetized is ProductKPM.IsMonetized }
    }
}
