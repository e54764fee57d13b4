/*
 * Starts an order modification unless initialItems is already loaded: it hides the bottom bar,
 * posts Loading, calls startInteractor with the order, store, fulfillment type, force flag and
 * modality, and passes Success or Failure to its handler.
 */
package com.taltelin.mobile.modifyorder.viewmodels

import com.taltelin.mobile.modifyorder.datamodel.state.StartModifyState

/**
 * Start the modify order flow.
 *
 * @suppress
 */
internal suspend fun ModifyOrderViewModel.startModification(force: Boolean) {
    // initial items are already loaded
    if (initialItems.isNotEmpty()) {
        return
    }
    hideBottomBar()
    _startModifyNetworkState.postValue(StartModifyState.Loading)
    val startModifyState: StartModifyState =
        startInteractor.startModification(
            orderId,
            store.storeNumber,
            store.divisionNumber,
            fulfillmentType,
            force,
            modality
        )
    when (startModifyState) {
        is StartModifyState.Success -> onStartModifySuccess(startModifyState)
        is StartModifyState.Failure -> onStartModifyError(startModifyState.errorType)
        else -> {
            /* no-op */
        }
    }
    // Runs for any returned state, including ones that are neither Success nor Failure, but not
    // after the early return.
    showBottomBar()
}
