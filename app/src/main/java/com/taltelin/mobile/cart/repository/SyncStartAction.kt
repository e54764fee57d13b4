/*
 * Reacts to a modality change by asking SyncTimerManager to start a cart sync immediately and then
 * sync the active shopping list, in that order.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import javax.inject.Inject

class SyncStartAction @Inject constructor(
    private val syncTimerManager: SyncTimerManager
) : ModalityChangedAction {
    override suspend fun onModalityChanged(modality: Modality) {
        syncTimerManager.startCartSyncImmediately()
        syncTimerManager.syncActiveShoppingList()
    }
}
