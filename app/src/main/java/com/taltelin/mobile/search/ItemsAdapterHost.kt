/*
 * Callbacks from the product rows to the screen showing them; each one gets the product with its
 * row position and, where known, the nullable search id.
 */
package com.taltelin.mobile.search

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * The screen hosting a list of predicted products, told of what is done on the rows.
 */
interface ItemsAdapterHost {
    fun actionButtonClicked(
        product: CartProduct,
        itemPosition: Int,
        itemAction: ItemAction,
        productSearchId: String?,
        quantity: Int
    )

    /**
     * Takes no product, so the host cannot tell which row hit the limit.
     */
    fun onMaxQuantityReached()

    fun sendSubcomLimitAnalytic(product: CartProduct, modalityType: ModalityType)

    fun listItemClicked(
        product: EnrichedProduct,
        adapterPos: Int,
        isFromWeeklyItems: Boolean,
        productSearchId: String?,
        fromProductViewOptions: Boolean
    )
}
