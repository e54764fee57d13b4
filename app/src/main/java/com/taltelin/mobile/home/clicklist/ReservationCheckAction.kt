package com.taltelin.mobile.home.clicklist

import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.domain.Modality
import javax.inject.Inject

/**
 * This implementation forces a click list reservation check whenever the modality is
 * changed.
 */
class ReservationCheckAction @Inject constructor(
    private val clickListManager: ClickListManager
) : ModalityChangedAction {
    /**
     * Every modality change sets the force flag to true, whatever the new modality is; this class
     * never resets it.
     */
    override suspend fun onModalityChanged(modality: Modality) {
        clickListManager.setForceReservationCheck(true)
    }
}
