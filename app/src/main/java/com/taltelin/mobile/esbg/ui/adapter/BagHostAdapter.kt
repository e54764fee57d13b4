package com.taltelin.mobile.esbg.ui.adapter

import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Callback object to receive events from the Bag adapter and pass
 * them to the fragment that contains it.
 */
interface BagHostAdapter {
    fun onItemActionPressed(bagProduct: SbgEnrichedProduct, position: Int, action: ItemAction)

    /**
     * Positions passed here are indices into the product list with section headers already
     * subtracted by SbgBagAdapter.
     */
    fun onItemQuantityChanged(
        adapterPosition: Int,
        itemQuantity: Int,
        sbgProduct: SbgEnrichedProduct,
        itemAction: ItemAction
    )

    /**
     * Like onItemQuantityChanged, the position has section headers already subtracted by
     * SbgBagAdapter.
     */
    fun onWeightItemRemove(adapterPosition: Int)

    fun onActionIconClick(absolutePosition: Int, sbgProduct: SbgEnrichedProduct)

    fun onCouponAnalyticsAction(
        bagProduct: SbgEnrichedProduct,
        position: Int,
        action: ProductCouponAnalyticAction
    ): CouponAnalytics
}
