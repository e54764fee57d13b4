/*
 * Chooses an in-store modality for a store and makes it active, while remembering the user's
 * previous active modality so it can be put back later. findModalityFromStoreId asks for IN_STORE
 * and PICKUP modalities and prefers an IN_STORE one. Failing that, it builds one from the first
 * PICKUP modality. updateModality saves the current active modality's id before switching, and
 * restorePreferredStoreModality reads that id, clears it and reactivates it. updateModality
 * therefore has to run before a restore can do anything.
 */
package com.taltelin.mobile.instore.utils

import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.store.model.StoreId
import dagger.Reusable
import java.util.UUID
import javax.inject.Inject

/**
 * Manages user modality for InStore.
 */
@Reusable
class InStoreModalityManager @Inject constructor(
    private val userModalityManager: UserModalityManager,
    private val inStorePreferences: InStorePreferences
) {

    suspend fun findModalityFromStoreId(storeId: StoreId): Modality? {
        val result = userModalityManager.getModalitiesByDivStoreAndType(
            storeId,
            listOf(ModalityType.IN_STORE, ModalityType.PICKUP)
        )

        // Any result other than Modalities gives null. Example: [PICKUP a, IN_STORE b] returns b,
        // and [PICKUP a] returns a copy of a turned into IN_STORE.
        return if (result is ModalityResult.Modalities) {
            result.modalities
                .firstOrNull { it.modalityType == ModalityType.IN_STORE }
                ?: result.modalities
                    .firstOrNull { it.modalityType == ModalityType.PICKUP }
                    ?.let { convertPickupToInStoreModality(it) }
        } else {
            null
        }
    }

    suspend fun updateModality(inStoreExperienceModality: Modality) {
        // Must precede setActiveModality; otherwise the saved id would be the in-store modality
        // itself and a restore would not return to the user's own choice.
        saveUserModalityStoreInfo()
        userModalityManager.setActiveModality(inStoreExperienceModality)
    }

    suspend fun restorePreferredStoreModality() {
        val modalityId = inStorePreferences.userPreferredModalityId
        val modality = modalityId?.let {
            // The saved id is cleared before the lookup, so a restore is attempted only once, even
            // when getModalityById finds nothing.
            inStorePreferences.clearSavedModality()
            userModalityManager.getModalityById(modalityId)
        }
        modality?.let {
            userModalityManager.setActiveModality(it)
        }
    }

    /**
     * The copy gets a fresh random id and the current time so it is a distinct record from the
     * pickup modality. A non-PICKUP input returns null.
     */
    private fun convertPickupToInStoreModality(selectedModality: Modality): Modality? {
        return if (selectedModality.modalityType == ModalityType.PICKUP) {
            selectedModality.copy(
                id = UUID.randomUUID().toString(),
                createdDateMillis = System.currentTimeMillis(),
                modalityType = ModalityType.IN_STORE
            )
        } else {
            null
        }
    }

    private fun saveUserModalityStoreInfo() {
        // With no active modality, any previously saved id is left as it was.
        userModalityManager.activeModality?.let {
            inStorePreferences.userPreferredModalityId = it.id
        }
    }
}
