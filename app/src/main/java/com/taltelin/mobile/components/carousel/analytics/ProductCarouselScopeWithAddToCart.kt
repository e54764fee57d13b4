package com.taltelin.mobile.components.carousel.analytics

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartPostOrder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithAddToCart
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * Defines analytics values provided by a manager of product carousel
 * that can be a source of "Add to Cart" events.
 */
interface ProductCarouselScopeWithAddToCart : AnalyticsScopeWithAddToCart {
    /**
     * Page name, basket ID type and event have no default and must be supplied. The other values
     * default to "not from" markers.
     */
    val addToCartPageName: AnalyticsPageName
    val addToCartBasketIDType: BasketIDType
    /**
     * Override only when the carousel sits in a search context. Otherwise every add reports as not
     * from search.
     */
    val addToCartSearch: AddToCartSearch
        get() = AddToCartSearch.IsNotFromSearch
    val addToCartFilter: AddToCartFilter
        get() = AddToCartFilter.IsNotFromFilter
    val addToCartPostOrder: AddToCartPostOrder
        get() = AddToCartPostOrder.IsNotFromPostOrder
    /**
     * Carousels are treated as outside a mega event unless an implementer overrides this.
     */
    val addToCartProductMegaEvent: ProductMegaEvent
        get() = ProductMegaEvent.IsNotFromMegaEvent
    val addToCartEvent: AddToCartEvent
    /**
     * Null means no coupon is attached to the add to cart event.
     */
    val addToCartBaseCoupon: BaseCoupon?
        get() = null

    /** Reports whether the user has started their shopping journey from a known recipe on page open*/
    val addToCartProductRecipe: ProductRecipe
        get() = ProductRecipe.IsNotRecipe
}
