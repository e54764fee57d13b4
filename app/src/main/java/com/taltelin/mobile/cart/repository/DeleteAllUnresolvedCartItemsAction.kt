package com.taltelin.mobile.cart.repository

/**
 * Removes all [UnresolvedCartItem]s
 *
 * @see deleteAllUnresolvedCartItems
 */
internal class DeleteAllUnresolvedCartItemsAction(
    private val cartHelper: CartHelper
) {

    /**
     * Deletes all of the unresolved cart items through the cart manager
     */
    fun invoke() = cartHelper.cartManager.deleteAllUnresolvedCartItems()

}
