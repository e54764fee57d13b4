package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.ItemAddableToCart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Move a [List] of [CartItem]s into the cart.
 *
 * @param itemsAddableToCart The list of cart items to move into the cart.
 * @param basketType The basket to use.
 */
suspend fun CartHelper.moveAddableItemListToCart(
    itemsAddableToCart: List<ItemAddableToCart>,
    basketType: BasketType
) = withContext(Dispatchers.IO) {
    // The synchronous move runs on IO; the list, even an empty one, is forwarded without any check
    // here.
    moveAddableItemListToCartSynchronous(itemsAddableToCart, basketType)
}
