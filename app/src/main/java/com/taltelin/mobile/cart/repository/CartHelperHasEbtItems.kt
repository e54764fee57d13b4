/*
 * Runs the blocking EBT-item check on the IO dispatcher and hands its Boolean back to the
 * suspended caller.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.hasEbtItems(
    modality: Modality,
    basketType: BasketType,
    modalityType: ModalityType,
): Boolean {
    return withContext(Dispatchers.IO) {
        // The synchronous name spells EBT in capitals while this wrapper does not.
        hasEBTItemsSynchronous(modality, basketType, modalityType)
    }
}
