/*
 * Declares what a coupon view must provide to show a carousel of qualifying cart products, on top
 * of the carousel's action callbacks and the qualifying-product actions it inherits. A caller
 * toggles the carousel and empty-state text, pushes a new adapter model, and registers lambdas for
 * product clicks, item actions, the max-quantity event and the view-all link.
 */
package com.taltelin.mobile.coupon.common.view

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Interface for views that own qualifying product carousels
 */
interface ViewWithQualifyingProducts :
    ViewWithQualifyingProductActions,
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {
    var qualifyingProductsVisible: Boolean
    var noQualifyingProductsText: CharSequence?
    var noQualifyingProductsTextVisible: Boolean

    fun updateProductCarouselAdapter(carouselComponentAdapterModel: ProductCarouselAdapterModel<CartProduct>)
    fun setQualifyingProductOnClickListener(listener: (EnrichedProduct, Position, Boolean) -> Unit)
    fun setQualifyingProductActionListener(listener: (CartProduct, Position, ItemAction, Int) -> Unit)
    fun setMaxQuantityReachedListener(listener: () -> Unit)
    fun setViewAllOnClickListener(listener: () -> Unit)
}
