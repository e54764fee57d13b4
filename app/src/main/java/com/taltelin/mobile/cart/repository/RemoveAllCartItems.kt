package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove all items from the cart.
 *
 * @param basketType The basket to use.
 * @param modalityType What the current modality is.
 */
suspend fun CartHelper.removeAllCartItems(
    basketType: BasketType,
    modalityType: ModalityType
): Unit = withContext(Dispatchers.IO) {
    // Both basket and modality are forwarded, and clearing the cart blocks an IO thread, not the
    // caller's.
    removeAllCartItemsSynchronous(basketType, modalityType)
}
