package com.taltelin.mobile.orderprocessing.adapter

import com.taltelin.mobile.cart.domain.CartItem

/**
 * The screen around a basket review list: told about the customer's edits of an item's
 * preferences, and asked to show details.
 */
interface BasketReviewAdapterHost {
    fun onSpecialInstructionsAdded(cartItem: CartItem)

    fun showAllowSubsInstructions()

    fun showProductDetails(item: CartItem?, adapterPos: Int)

    fun allowAllSubsClicked(checked: Boolean)
}
