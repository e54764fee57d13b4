package com.taltelin.mobile.components.carousel.analytics

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic

/**
 * Defines values for product analytics
 * provided by a manager of product carousel.
 */
interface ProductCarouselScopeWithProductAnalytic : AnalyticsPageScope {
    /**
     * Defaults to an empty string so carousels need not override it. buildProductAnalytic has no
     * default and must be implemented.
     */
    val basketID: String
        get() = ""

    /**
     *  Builds product analytic for the carousel to analyze the clicked product.
     *  @param [position] It represents the position of the product in the carousel.
     *  @param [product] It represents the product that needs to be analyze. @return [ProductAnalytic]
     */
    fun buildProductAnalytic(
        position: Int,
        product: EnrichedProduct
    ): ProductAnalytic
}
