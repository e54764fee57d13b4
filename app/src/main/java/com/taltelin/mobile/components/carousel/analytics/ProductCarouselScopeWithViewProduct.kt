package com.taltelin.mobile.components.carousel.analytics

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope

/**
 * Defines analytics values provided by a manager of product carousel
 * that can be a source of "View Product" events.
 */
interface ProductCarouselScopeWithViewProduct : AnalyticsPageScope {
    /**
     * This is the only view product value without a default, apart from loadViewComponentType.
     */
    val viewProductPageName: AnalyticsPageName
    val viewProductMegaEvent: ProductMegaEvent
        get() = ProductMegaEvent.IsNotFromMegaEvent
    /**
     * Resolved per position, so each slot in the carousel can report its own component type.
     */
    fun loadViewComponentType(
        position: Int
    ): ViewProductComponent
    /**
     * The null default means products carry no PZN tag unless an implementer builds one per
     * product.
     */
    fun buildProductPZNTag(
        product: EnrichedProduct
    ): String? = null

    /**
     * List of attribute options associated with the
     * filter refinement choices.
     *
     * Those options are real, translated strings that
     * contain the information about the refinement
     * comparator chosen by the user, with its
     * performed action by sorting and/or filtering.
     *
     * Default is null.
     */
    val filterOption: List<String>?
        get() = null

    /**
     * List of the filter refinements choices.
     *
     * Those choices represent the names of the choosen
     * filters that were applied in the products search.
     */
    val filterChoice: List<String>?
        get() = null
}
