package com.taltelin.mobile.modality.domain

import com.google.gson.annotations.Expose
import com.taltelin.mobile.modality.ModalityType

/**
 * Class encapsulating the necessary data for an active modality.
 *
 * @property modalityType The modality type that is active.
 * @property destination The destination when the given modality type is active.
 */
data class ActiveModality(

    @Expose
    val modalityType: ModalityType,

    @Expose
    val destination: Destination
)
