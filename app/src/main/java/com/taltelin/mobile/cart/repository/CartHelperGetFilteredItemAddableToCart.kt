/*
 * Runs the blocking filtering of the given items on the IO dispatcher and returns whatever the
 * synchronous filter returns.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.commons.domains.ItemAddableToCart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.getFilteredItemAddableToCart(itemsAddableToCart: List<ItemAddableToCart>) =
    withContext(Dispatchers.IO) {
        getFilteredItemAddableToCartSynchronous(itemsAddableToCart)
    }
