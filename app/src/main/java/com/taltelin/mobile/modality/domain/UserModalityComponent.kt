/*
 * Exposes the user's current modality, a suspending lookup that may find none for a type, and a
 * bulk delete annotated to run on a worker thread.
 */
package com.taltelin.mobile.modality.domain

import androidx.annotation.WorkerThread

import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.modality.ModalityType

/**
 * A [TaltelinComponent] for data around a user's modalities.
 */
@Deprecated(message = "Use [com.taltelin.mobile.modality.data.UserModalityManager] instead of this interface")
interface UserModalityComponent : TaltelinComponent {

    val activeModality: Modality?

    suspend fun getModalityByType(modalityType: ModalityType): Modality?

    @WorkerThread
    fun deleteAllModalities()
}
