/*
 * Runs the blocking cart-items lookup for a basket and modality on the IO dispatcher, suspending
 * the caller until it returns.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.getCartItemsWithoutData(
    basketType: BasketType,
    modalityType: ModalityType,
) = withContext(Dispatchers.IO) {
    getCartItemsWithoutDataSynchronous(basketType, modalityType)
}
