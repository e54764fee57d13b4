package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Move a previously unresolved item into the cart.
 *
 * @param unresolvedCartItem The unresolved item to add.
 * @param modalityType What the current modality is.
 */
suspend fun CartHelper.moveUnresolvedItemToCart(
    unresolvedCartItem: UnresolvedCartItem,
    modalityType: ModalityType
): Unit = withContext(Dispatchers.IO) {
    // Calls the cart manager directly rather than a synchronous helper; its result is dropped
    // because the declared return type is Unit.
    cartManager.moveUnresolvedCartItemToCart(unresolvedCartItem, modalityType)
}
