/*
 * Pairs a ModalityType with a Destination, so that each Validations group carries one modality.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Destination

data class ValidationModality(
    @Expose
    val modalityType: ModalityType,
    @Expose
    val destination: Destination
)
