package com.taltelin.mobile.cart.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The list is handed on as given, empty included.
 */
internal suspend fun CartHelper.getFilteredItemAddableToCart(itemsAddableToCart: List<AddableCartItems>) =
    withContext(Dispatchers.IO) {
        getFilteredItemAddableToCartSynchronous(itemsAddableToCart)
    }
