package com.taltelin.mobile.modality.data

import com.taltelin.mobile.modality.ModalityType

/**
 * The modality options shown on the modality card and sheet, and the type they are shown for.
 */
class ModalityViewState(
    modalityType: ModalityType,
    val modalityOptions: List<ModalityOption>
) {
    val currentModality: ModalityType = modalityType
}
