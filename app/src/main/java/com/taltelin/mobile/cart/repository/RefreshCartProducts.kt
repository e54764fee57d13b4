package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.service.DetachableResultsReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refresh the products for the items in the cart.
 *
 * @param modality The modality to use.
 * @param basketType The basket to refresh.
 * @param resultReceiver A receiver passed on to the refresh.
 */
suspend fun CartHelper.newRefreshCartProducts(
    modality: Modality,
    basketType: BasketType,
    resultReceiver: DetachableResultsReceiver
): Unit = withContext(Dispatchers.IO) {
    // The receiver is passed on as given, so it may be called from an IO thread rather than the
    // calling thread.
    refreshCartProductsSynchronous(modality, basketType, resultReceiver)
}
