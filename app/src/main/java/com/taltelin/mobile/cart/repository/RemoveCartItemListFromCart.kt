package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove a [List] of [CartItem]s from the cart.
 *
 * @param cartItemList The list of cart items to remove.
 * @param basketType The basket to use.
 */
suspend fun CartHelper.removeCartItemListFromCart(
    cartItemList: List<CartItem>,
    basketType: BasketType
): Unit = withContext(Dispatchers.IO) {
    // The whole list goes to one synchronous call on IO rather than being removed item by item
    // here.
    removeCartItemListFromCartSynchronous(cartItemList, basketType)
}
