package com.taltelin.mobile.components.carousel.analytics

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListWeeklyAd
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithAddToList
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * Defines analytics values provided by a product carousel
 * that can be a source of "Add to List" values for products.
 */
interface ProductCarouselScopeWithAddToList : AnalyticsScopeWithAddToList {
    /**
     * Page name and event have no default and must be supplied. Search, filter, post order and
     * weekly ad default to "not from" markers.
     */
    val addToListPageName: AnalyticsPageName
    val addToListEvent: AddToListEvent
    /**
     * Override only when the carousel is shown in a search context.
     */
    val addToListSearch: AddToListSearch
        get() = AddToListSearch.IsNotFromSearch
    val addToListFilter: AddToListFilter
        get() = AddToListFilter.IsNotFromFilter
    val addToListPostOrder: AddToListPostOrder
        get() = AddToListPostOrder.IsNotFromPostOrder
    /**
     * Adds to list are reported as not from the weekly ad unless overridden.
     */
    val addToListWeeklyAd: AddToListWeeklyAd
        get() = AddToListWeeklyAd.IsNotFromWeeklyAd
    /**
     * Null means no coupon is attached to the add to list event.
     */
    val addToListBaseCoupon: BaseCoupon?
        get() = null

    /** Reports whether the user has started their shopping journey from a known recipe on page open*/
    val addToListProductRecipe: ProductRecipe
        get() = ProductRecipe.IsNotRecipe
}
