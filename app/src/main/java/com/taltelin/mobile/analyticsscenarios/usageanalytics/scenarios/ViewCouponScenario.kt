package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * A scenario indicating that a user has viewed a collection of coupons
 *
 * @property index index of coupon pd list
 * @property coupons The list of coupons that were viewed
 * @property search Describes information about the user-submitted search that resulted in the
 * generation of the displayed coupons
 * @property recipeData The recipe data from which the user viewed these coupons
 * @property products The list of products for which the coupons resulted
 * @property selectedCategory Category title that was selected
 *
 */
data class ViewCouponScenario(
    val componentName: ViewCouponComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val coupons: List<CouponValueBuilder.ViewCouponCoupon>,
    val search: ViewCouponSearch,
    val recipeData: ViewCouponRecipe,
    val products: List<ProductValueBuilder.ViewCouponProduct>? = null,
    val selectedCategory: String? = null
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ViewCoupon
    @JvmField val component: ComponentName = componentName.value
    @JvmField val usage = UsageContext.ViewCoupon
    /**
     * The index is null whenever componentName has no index.
     */
    @JvmField val index = AnalyticsKey.Index(componentName.index?.toString())
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)

    @JvmField val couponsArray = AnalyticsKey.CouponsArray(coupons.map { it.build().parameters })
    /**
     * kpm is a getter, so reading it here during construction is safe: coupons and products are
     * already set. A stored property declared below would still read false at this point.
     */
    @JvmField val kpmValue = AnalyticsKey.KPM(kpm)
    /**
     * Null for any search value other than IsFromSearch.
     */
    @JvmField val searchObject: AnalyticsKey.Search? = when (search) {
        is ViewCouponSearch.IsFromSearch -> {
            // This map is mutable so the optional id can be added after the term and type pairs.
            val searchEntries = mutableMapOf(
                AnalyticsKey.SearchTerm(search.searchType.term).asPair(),
                search.searchType.type.asPair()

            )
            // The product search id goes into the map only when present, so searches without one
            // carry just the term and type entries.
            if (search.productSearchId != null) {
                searchEntries[AnalyticsKey.ProductSearchId(search.productSearchId).key] = search.productSearchId
            }
            AnalyticsKey.Search(searchEntries)
        }
        else -> null
    }
    /**
     * Null products give an array built from null, not an empty list.
     */
    @JvmField val productsArray = AnalyticsKey.ProductsArray(products?.map { it.build().parameters })
    /**
     * Recipe id and name stay null unless the data is IsFromRecipe.
     */
    @JvmField val recipeID = AnalyticsKey.RecipeID(
        (recipeData as? ViewCouponRecipe.IsFromRecipe)?.recipeID
    )

    @JvmField val recipeName = AnalyticsKey.RecipeName(
        (recipeData as? ViewCouponRecipe.IsFromRecipe)?.recipeName
    )

    @JvmField val category = AnalyticsKey.SelectedCategory(selectedCategory)

    // True when any coupon or product is monetized
    private val kpm: Boolean
        get() {
            // Null products count as not monetized; "== true" turns a null result into false. For
            // example, no monetized coupons with products null gives false.
            return coupons.any { it.isMonetized is CouponKPM.IsMonetized }
                    || products?.any { it.isMonetized is ProductKPM.IsMonetized } == true
        }
}
