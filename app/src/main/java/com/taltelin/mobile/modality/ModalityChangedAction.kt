package com.taltelin.mobile.modality

import com.taltelin.mobile.modality.domain.Modality

/**
 * One of the multibound actions that UserModalityManager runs when the active modality changes.
 */
interface ModalityChangedAction {
    suspend fun onModalityChanged(modality: Modality)
}
