package com.taltelin.mobile.modality

import androidx.annotation.WorkerThread
import com.taltelin.mobile.context.TaltelinComponent

/**
 * The modality headers that the network layer adds to its requests (ModalityProvider).
 */
interface ModalityServicesComponent : TaltelinComponent {

    @WorkerThread
    fun getActiveModalityHeader(): String

    /** The headers of the modality with [overrideModalityId], or of the active one. */
    @WorkerThread
    fun getMslHeader(overrideModalityId: String? = null): Map<String, String>
}
