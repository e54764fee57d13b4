/*
 * Runs the blocking alcohol-item check for a modality and basket on the IO dispatcher, suspending
 * the caller until it answers.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.hasAlcoholItems(
    modality: Modality,
    basketType: BasketType,
    modalityType: ModalityType,
): Boolean {
    return withContext(Dispatchers.IO) {
        hasAlcoholItemsSynchronous(modality, basketType, modalityType)
    }
}
