package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType

/**
 * Suspending wrapper for the synchronous special-instruction update, run on the IO dispatcher by
 * [CartHelper.updateSpecialInst].
 */
internal suspend fun CartHelper.updateSpecialInst2(
    upcNumber: String,
    specialInstruction: String,
    basketType: BasketType,
    modality: ModalityType
) {
    updateSpecialInst(
        upcNumber,
        specialInstruction,
        basketType,
        modality
    )
}
