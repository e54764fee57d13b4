/*
 * Suspends the caller while the quantity count that also takes a Modality object runs on the IO
 * dispatcher.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Function to get cart quantities with data
 */
internal suspend fun CartHelper.getCartQuantitiesWithData(
    modality: Modality,
    basketType: BasketType,
    modalityType: ModalityType,
): Int {
    return withContext(Dispatchers.IO) {
        // Exceptions from the count propagate out of withContext to the caller.
        getCartQuantitiesWithDataSynchronous(modality, basketType, modalityType)
    }
}
