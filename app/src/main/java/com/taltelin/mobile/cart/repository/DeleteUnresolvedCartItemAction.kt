package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.domain.UnresolvedCartItem

/**
 * Removes singular [UnresolvedCartItem]
 *
 * @see deleteUnresolvedCartItem
 */
internal class DeleteUnresolvedCartItemAction(
    private val cartHelper: CartHelper,
    private val unresolvedCartItem: UnresolvedCartItem
) {

    /**
     * Deletes the [unresolvedCartItem] through the cart manager
     */
    fun invoke() = cartHelper.cartManager.deleteUnresolvedCartItem(unresolvedCartItem)

}
