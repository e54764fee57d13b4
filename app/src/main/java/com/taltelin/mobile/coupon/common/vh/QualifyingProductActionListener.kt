/*
 * Declares the callbacks that coupon views use to report taps, cart actions and expand or collapse
 * events on a coupon's qualifying products. Most callbacks pass the coupon and product together
 * with their Position values, so the handler can tell which list item fired.
 */
package com.taltelin.mobile.coupon.common.vh

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

interface QualifyingProductActionListener {
    /**
     * The viewOptionsClicked parameter defaults to false, so plain product taps can leave it out.
     */
    fun onCouponQualifyingProductClick(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: EnrichedProduct,
        productPosition: Position,
        viewOptionsClicked: Boolean = false
    )

    /**
     * Suppresses the long-parameter-list warning, since this callback needs the coupon, the
     * product, both positions, the action and the quantity.
     */
    @SuppressWarnings("LongParameterList")
    fun onCouponQualifyingProductAction(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: CartProduct,
        productPosition: Position,
        action: ItemAction,
        quantity: Int
    )

    fun onCouponShopAllItemsExpandCollapse(
        coupon: BaseCoupon,
        qualifyingProductsState: QualifyingProductsState,
        position: Position,
    )

    fun onCouponQualifyingProductSubcomLimitAction(
        product: CartProduct,
        productPosition: Position
    )
    /**
     * Takes no arguments, so the handler learns that a limit was hit but not for which product.
     */
    fun onMaxQuantityReached()
}
