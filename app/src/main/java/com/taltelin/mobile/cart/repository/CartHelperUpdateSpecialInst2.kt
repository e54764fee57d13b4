package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType

/**
 * Suspending wrapper for the synchronous special-instruction update, run on the caller's context.
 */
internal suspend fun CartHelper.updateSpecialInst2(
    upcNumber: String,
    specialInstruction: String,
    basketType: BasketType,
    modality: ModalityType
) {
    updateSpecialInstSynchronous(
        upcNumber,
        specialInstruction,
        basketType,
        modality
    )
}
