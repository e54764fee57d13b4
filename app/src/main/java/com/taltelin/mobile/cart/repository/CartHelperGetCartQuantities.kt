/*
 * Moves the blocking quantity count onto the IO dispatcher, so callers suspend instead of blocking
 * their own thread.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspending function to get cart quantities
 */
internal suspend fun CartHelper.getCartQuantities(basketType: BasketType, modalityType: ModalityType): Int {
    // The Int from the synchronous count is returned as is.
    return withContext(Dispatchers.IO) {
        getCartQuantitiesSynchronous(basketType, modalityType)
    }
}
