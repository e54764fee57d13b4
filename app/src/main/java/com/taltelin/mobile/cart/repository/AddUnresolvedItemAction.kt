package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.domain.UnresolvedCartItem

/**
 * Allows for the addition of an [UnresolvedCartItem]
 *
 * @see addOrUpdateUnresolvedCartItem
 */
internal class AddUnresolvedItemAction(
    private val cartHelper: CartHelper,
    private val unresolvedCartItem: UnresolvedCartItem
) {

    /**
     * Adds or updates the item through the cart manager
     */
    fun invoke() = cartHelper.cartManager.addOrUpdateUnresolvedCartItem(unresolvedCartItem)

}
