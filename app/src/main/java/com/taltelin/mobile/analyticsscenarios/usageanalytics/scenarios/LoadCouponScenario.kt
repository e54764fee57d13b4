package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * This is the main analytics construct for Load Coupon events.
 *
 * @param componentName the component from which found: [LoadCouponComponentName]
 * @param pageName the page on which the component was found
 * @param coupons the collection of loaded coupons: [CouponValueBuilder.LoadCouponCoupon]
 * @param search the search data - if from search: [LoadCouponSearch]
 * @param recipeData - if from recipe: [LoadCouponRecipe]
 * @param products - if from shopping list: [ProductValueBuilder.LoadCouponProduct]
 * @param selectedCategory - if from category picker
 *
 * @see LoadCouponComponentName.kt
 * @see LoadCouponSearch.kt
 * @see LoadCouponRecipe.kt
 */
data class LoadCouponScenario(
    val componentName: LoadCouponComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val coupons: List<CouponValueBuilder.LoadCouponCoupon>,
    val search: LoadCouponSearch,
    val recipeData: LoadCouponRecipe,
    val products: List<ProductValueBuilder.LoadCouponProduct>? = null,
    val selectedCategory: String? = null,
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.LoadCoupon

    @JvmField
    val component = componentName.value

    @JvmField
    val usage = UsageContext.LoadCoupon

    /**
     * Null when the component has no index; otherwise the index as a string.
     */
    @JvmField
    val index = AnalyticsKey.Index(componentName.index?.toString())

    @JvmField
    val myAction = AnalyticsKey.MyAction(UsageContext.LoadCoupon.value)

    @JvmField
    val couponsArray = AnalyticsKey.CouponsArray(coupons.map { it.build().parameters })

    /**
     * Fixed at construction. getKPM reads only constructor values, so its place among these
     * initializers does not matter.
     */
    @JvmField
    val kpmValue = AnalyticsKey.KPM(getKPM())

    /**
     * Null unless the coupon was loaded from search.
     */
    @JvmField
    val searchObject = when (search) {
        is LoadCouponSearch.IsFromSearch -> {
            val searchMap = mutableMapOf(
                AnalyticsKey.SearchTerm(search.searchType.term).asPair(),
                search.searchType.type.asPair()
            )
            // The product search ID is added only when present. Otherwise the key is left out
            // rather than set to null.
            search.productSearchId?.let {
                searchMap[AnalyticsKey.ProductSearchId(it).key] = it
            }
            AnalyticsKey.Search(searchMap)
        }
        else -> null
    }

    /**
     * When products is null, this wraps null rather than an empty list.
     */
    @JvmField
    val productsArray = AnalyticsKey.ProductsArray(products?.map { it.build().parameters })

    /**
     * Both recipe keys hold null unless recipeData is IsFromRecipe.
     */
    @JvmField
    val recipeID = AnalyticsKey.RecipeID((recipeData as? LoadCouponRecipe.IsFromRecipe)?.recipeID)

    @JvmField
    val recipeName = AnalyticsKey.RecipeName((recipeData as? LoadCouponRecipe.IsFromRecipe)?.recipeName)

    @JvmField
    val category = AnalyticsKey.SelectedCategory(selectedCategory)

    /**
     * KPM is true if at least one of the coupons/products is monetized; false otherwise
     */
    private fun getKPM(): Boolean =
         when {
            // Coupons are checked first, and any() stops at the first monetized item. Null
            // products count as not monetized, hence the == true comparison.
            coupons.any { it.isMonetized is CouponKPM.IsMonetized } -> true
            products?.any { it.isMonetized is ProductKPM.IsMonetized } == true -> true
            else -> false
        }
}
