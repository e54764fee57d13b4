package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Build (or load if cached) the cart cache.
 *
 * @param basketType The basket to query.
 */
suspend fun CartHelper.newBuildCartCache(
    basketType: BasketType
) = withContext(Dispatchers.IO) {
    // Return type follows the synchronous builder's result, computed off the caller's thread.
    buildCartCacheSynchronous(basketType)
}
