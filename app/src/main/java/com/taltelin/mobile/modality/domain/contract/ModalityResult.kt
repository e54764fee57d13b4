package com.taltelin.mobile.modality.domain.contract

import com.taltelin.mobile.modality.domain.Modality

/**
 * Sealed, so a when over a fetch outcome must handle both the modalities and a failure.
 */
sealed class ModalityResult {

    /**
     * Successful fetching of Modalities.
     *
     * @property hasDefaults whether default values were used for any of the modalities.
     */
    data class Modalities(
        val modalities: List<Modality>,
        val hasDefaults: Boolean = false
    ) : ModalityResult()

    /**
     * Failed fetching of Modalities.
     */
    data class Failure(
        val errorCode: Int = 0,
        val errorMessage: String = ""
    ) : ModalityResult()
}
