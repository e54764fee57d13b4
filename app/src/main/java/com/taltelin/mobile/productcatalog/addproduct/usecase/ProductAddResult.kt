package com.taltelin.mobile.productcatalog.addproduct.usecase

import com.taltelin.mobile.modality.ModalityType

/**
 * Contains information about the product action performed during Add Product Flow.
 */
data class ProductAddResult(
    /**
     * Action performed on an item - increment/decrement the quantity on cart.
     */
    val performedAction: ItemAction,

    /**
     * Captures whether item was added for the first time on the cart.
     */
    val initialAdd: Boolean,

    /**
     * Modality type of item added.
     */
    val modalityType: ModalityType
)
