package com.taltelin.mobile

import android.content.Context
import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * What the coupon of a product card can do: load it to or remove it from the card, and show the
 * special offer dialog.
 */
interface ProductCardCouponAction {
    fun loadCoupon(enrichedProduct: EnrichedProduct, action: CouponActionListener)

    fun removeCoupon(enrichedProduct: EnrichedProduct, action: CouponActionListener)

    fun showSpecialOfferDialog(context: Context)

    fun isNotAuthenticatedWithShopperCard(): Boolean
}
