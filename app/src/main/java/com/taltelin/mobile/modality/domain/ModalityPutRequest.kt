/*
 * Bundles the active modality and its preferences contract into one immutable request value.
 */
package com.taltelin.mobile.modality.domain

import com.taltelin.mobile.modality.domain.contract.ModalityPreferencesContract

data class ModalityPutRequest(
    val activeModality: ActiveModality,
    val modalityPreferences: ModalityPreferencesContract
)
