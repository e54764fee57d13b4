/*
 * Fetches totals and quantities through one blocking call on the IO dispatcher, suspending the
 * caller until it finishes.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.getCartTotalsAndQuantities(
    modality: Modality,
    basketType: BasketType,
    modalityType: ModalityType,
) = withContext(Dispatchers.IO) {
    // If the calling coroutine is cancelled while this runs, withContext throws instead of
    // returning the result.
    getCartTotalsAndQuantitiesSynchronous(modality, basketType, modalityType)
}
