package com.taltelin.mobile.refund.contracts

/**
 * Told the quantity the customer wants refunded of the item at [index].
 */
interface RefundItemSelectionHost {
    fun setQuantityForItem(index: Int, quantity: Int)
}
