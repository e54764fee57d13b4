/*
 * Runs the blocking cart-totals calculation on the IO dispatcher, so the caller suspends rather
 * than blocks.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The return type is inferred from the synchronous call, so it follows any change there.
 */
internal suspend fun CartHelper.getCartTotals(
    modality: Modality,
    basketType: BasketType,
    modalityType: ModalityType,
) = withContext(Dispatchers.IO) {
    getCartTotalsSynchronous(modality, basketType, modalityType)
}
