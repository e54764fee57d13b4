package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

/**
 * Suspending wrapper for the synchronous special-instruction update, run on the IO dispatcher.
 */
internal suspend fun CartHelper.updateSpecialInst2(
    upcNumber: String,
    specialInstruction: String,
    basketType: BasketType,
    modality: ModalityType
) {
    withContext(IO) {
        updateSpecialInstSynchronous(
            upcNumber,
            specialInstruction,
            basketType,
            modality
        )
    }
}
