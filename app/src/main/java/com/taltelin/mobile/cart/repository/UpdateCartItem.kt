package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Update a [CartItem] in the cart.
 *
 * @param updatedCartItem The updated cart item.
 * @param basketType The basket to use.
 */
suspend fun CartHelper.newUpdateCartItem(
    updatedCartItem: CartItem,
    basketType: BasketType
): Unit = withContext(Dispatchers.IO) {
    // The blocking update runs on IO; the declared Unit return drops whatever the synchronous call
    // yields.
    updateCartItemSynchronous(updatedCartItem, basketType)
}
