package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove the passed-in [CartItem] from the cart.
 *
 * @param cartItem The cart item to remove.
 * @param basketType The basket to use.
 */
suspend fun CartHelper.removeCartItemFromCart(
    cartItem: CartItem,
    basketType: BasketType
): Unit = withContext(Dispatchers.IO) {
    // Removal blocks on the IO dispatcher; an exception thrown there is rethrown to the suspended
    // caller.
    removeCartItemFromCartSynchronous(cartItem, basketType)
}
