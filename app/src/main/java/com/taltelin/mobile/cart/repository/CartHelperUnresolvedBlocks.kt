package com.taltelin.mobile.cart.repository

import androidx.annotation.WorkerThread
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

/*
 * The blocking halves of CartHelper's unresolved-item operations. The suspend functions of
 * CartHelper call these inside Dispatchers.IO; each one hands the work to the cart manager, which
 * also sends the change notifications where the operation needs them.
 */

/** Moves [unresolvedCartItem] into the cart with [modalityType] and drops its unresolved row. */
@WorkerThread
internal fun CartHelper.moveUnresolvedItemToCartBlock(
    unresolvedCartItem: UnresolvedCartItem,
    modalityType: ModalityType
) {
    cartManager.moveUnresolvedCartItemToCart(unresolvedCartItem, modalityType)
}

/** True when at least one unresolved item is stored. */
@WorkerThread
internal fun CartHelper.hasUnresolvedCartItemsBlock(): Boolean =
    cartManager.hasUnresolvedCartItems()

/** The unresolved items of the modality's division and store; empty when the query fails. */
@WorkerThread
internal fun CartHelper.getUnresolvedCartItemsBlock(modality: Modality): List<UnresolvedCartItem> =
    cartManager.getUnresolvedCartItems(modality).orEmpty()

/** Deletes [unresolvedCartItem] and notifies the unresolved list. */
@WorkerThread
internal fun CartHelper.deleteUnresolvedCartItemBlock(unresolvedCartItem: UnresolvedCartItem) {
    cartManager.deleteUnresolvedCartItem(unresolvedCartItem)
}

/** Deletes every unresolved item and notifies the unresolved list. */
@WorkerThread
internal fun CartHelper.deleteAllUnresolvedCartItemsBlock() {
    cartManager.deleteAllUnresolvedCartItems()
}

/** Stores [unresolvedCartItem], merging its quantity into a stored item with the same UPC. */
@WorkerThread
internal fun CartHelper.addUnresolvedItemBlock(unresolvedCartItem: UnresolvedCartItem) {
    cartManager.addOrUpdateUnresolvedCartItem(unresolvedCartItem)
}
