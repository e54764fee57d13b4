/*
 * Keeps the user's modalities (ship, delivery, pickup, in-store) in a local database, syncs them
 * with a remote modality service, and builds request headers from the active one. Lookups try the
 * DAO first and ask the service only when the local result is null or empty. Service responses
 * reach the database through updateModalityDatabase, which either replaces the stored set or hands
 * one chosen modality to updateModalityLocally. The active modality is the stored row flagged
 * active. Suspend methods switch to Dispatchers.IO themselves, while @WorkerThread methods run on
 * the caller's thread and expect to be called off the main thread.
 */
package com.taltelin.mobile.modality

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.modality.api.DeliveryShipModalityHeader
import com.taltelin.mobile.modality.api.ModalityHeader
import com.taltelin.mobile.modality.api.ModalityService
import com.taltelin.mobile.modality.api.PickupInStoreModalityHeader
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.modality.room.ModalityDatabase
import com.taltelin.mobile.store.model.StoreId
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ModalityProvider @Inject constructor(
    context: Context,
    private val modalityService: ModalityService,
    private val preferencesManager: TaltelinPreferencesManager
) : ModalityServicesComponent {
    private val job = Job()
    /**
     * Main-dispatcher scope used only by clearAllNonActive, which hops to IO for the actual
     * delete.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val modalityDatabase = ModalityDatabase.getInstance(context)
    /**
     * Obtained from the DAO once, at construction, so every observer shares this single LiveData
     * instance.
     */
    val activeModalityLiveData: LiveData<Modality> = modalityDatabase.modalityDao().getActiveModalityLiveData()

    // Blocks the calling thread while the active modality is read from the local database
    internal fun getActiveModality(): Modality? {
        return runBlocking(Dispatchers.IO) {
            modalityDatabase.modalityDao().getActiveModality()
        }
    }

    internal suspend fun getModalityByType(modalityType: ModalityType): Modality? {
        return withContext(Dispatchers.IO) {
            modalityDatabase.modalityDao().getPrimaryModalityForType(modalityType)
        }
    }

    internal suspend fun getModalityOptionsByZipCode(
        zipCode: String,
        modalityType: ModalityType
    ): ModalityResult = withContext(Dispatchers.IO) {

        // A cached list is used only if it is non-null and non-empty. Otherwise the service is
        // queried and its filtered result is returned without being written to the database.
        modalityDatabase.modalityDao().getModalityForZipCodeAndType(
            zipCode,
            modalityType
        )?.takeIf { it.isNotEmpty() }?.let {
            ModalityResult.Modalities(
                it
            )
        } ?: getModalityOptionsFromService(
            listOf(modalityType),
            zipCode
        )
    }

    @WorkerThread
    internal fun getAllModalities() = modalityDatabase.modalityDao().getAllModalities()

    internal suspend fun getModalitiesByTypes(modalityTypes: List<ModalityType>): List<Modality> {
        return withContext(Dispatchers.IO) {
            return@withContext modalityDatabase.modalityDao().getModalitiesByTypes(modalityTypes)
        }
    }

    internal suspend fun getModalitiesByLocationIdAndType(
        store: StoreId,
        types: List<ModalityType>
    ): ModalityResult {

        // The store id is passed to the DAO as its string form, and the same string is sent to the
        // service on a cache miss.
        return modalityDatabase.modalityDao()
            .getModalityByLocationIdAndType(store.toString(), types)
            ?.takeIf { it.isNotEmpty() }
            ?.run { ModalityResult.Modalities(this) }
            ?: getModalityOptionsForDivStore(store).let {
                // Service results are narrowed to the requested types. For example, types [PICKUP]
                // with a response of [PICKUP, IN_STORE] yields only the PICKUP entry, and an empty
                // match still counts as Modalities rather than Failure.
                when (it) {
                    is ModalityResult.Failure -> it
                    is ModalityResult.Modalities -> ModalityResult.Modalities(it.modalities.filter { modality ->
                        modality.modalityType in types
                    })
                    else -> ModalityResult.Failure()
                }
            }
    }

    internal suspend fun insertModality(modality: Modality) =
        withContext(Dispatchers.IO) {
            modalityDatabase.modalityDao().insertSingle(modality)
        }

    internal suspend fun deleteModality(modality: Modality) =
        withContext(Dispatchers.IO) {
            modalityDatabase.modalityDao().delete(modality)
        }

    internal suspend fun clearModalities() =
        withContext(Dispatchers.IO) {
            modalityDatabase.modalityDao().deleteAll()
        }

    /**
     * Fire-and-forget: returns the launched Job at once, so callers that need the delete finished
     * must join it.
     */
    internal fun clearAllNonActive() = scope.launch {
        withContext(Dispatchers.IO) {
            modalityDatabase.modalityDao().deleteAllNonActive()
        }
    }

    @WorkerThread
    internal fun syncModalitiesFromService(): ModalityResult = getModalityPrefsFromService()

    internal suspend fun syncModalitiesFromServiceAsync(): ModalityResult =
        withContext(Dispatchers.IO) {
            getModalityPrefsFromService()
        }

    @WorkerThread
    private fun getModalityPrefsFromService(): ModalityResult {
        val result = modalityService.getModalityPreferencesFromService()
        when (result) {
            is ModalityResult.Modalities -> {
                // The condition reduces to: no defaults from the service, or no active local
                // modality, or some local row already defaulted. For example, with hasDefaults
                // true, an active row and no defaulted rows, nothing is written.
                if (!result.hasDefaults ||
                    !(result.hasDefaults && getActiveModality() != null) ||
                    getAreAnyLocalModalitiesDefaulted()
                ) { // Keep local modalities only when the service sends defaults, one is active and none local are defaulted
                    updateModalityDatabase(result)
                }
            }
            else -> Unit
        }

        return result
    }

    internal suspend fun getModalityOptionsFromService(
        modalityTypes: List<ModalityType>,
        postalCode: String
    ): ModalityResult =
        withContext(
            Dispatchers.IO
        ) {
            // Only the zip code goes to the service; the type filter is applied afterwards by
            // filterModalities.
            return@withContext when (val res = modalityService.getModalityOptionsByZip(postalCode)) {
                is ModalityResult.Failure -> {
                    res
                }
                is ModalityResult.Modalities -> {
                    ModalityResult.Modalities(filterModalities(modalityTypes, res.modalities))
                }
            }
        }

    internal suspend fun getDefaultModalityForRegistration(postalCode: String): Modality? =
        withContext(Dispatchers.IO) {
            // A failed lookup maps to null, so callers cannot tell a failure apart from an empty
            // option list.
            return@withContext when (val res = modalityService.getModalityOptionsByZip(postalCode)) {
                is ModalityResult.Failure -> {
                    null
                }
                is ModalityResult.Modalities -> {
                    res.modalities.getPriorityDefaultModality()
                }
            }
        }

    private suspend fun getModalityOptionsForDivStore(store: StoreId): ModalityResult =
        withContext(
            Dispatchers.IO
        ) {
            return@withContext modalityService.getModalityOptionsByLocationId(store.toString())
        }

    /**
     * Preference order is pickup, then delivery, then ship, then in-store, each taking the first
     * match of its type. For example, [SHIP a, DELIVERY b, IN_STORE c] returns b.
     */
    private fun List<Modality>.getPriorityDefaultModality(): Modality? {
        if (this.isEmpty()) {
            return null
        }

        val inStore = this.firstOrNull { it.modalityType == ModalityType.IN_STORE }
        val pickup = this.firstOrNull { it.modalityType == ModalityType.PICKUP }
        val delivery = this.firstOrNull { it.modalityType == ModalityType.DELIVERY }
        val ship = this.firstOrNull { it.modalityType == ModalityType.SHIP }

        return if (pickup != null) {
            pickup
        } else if (delivery != null) {
            delivery
        } else if (ship != null) {
            ship
        } else {
            inStore
        }
    }

    suspend fun getModalityById(modalityId: String): Modality? =
        withContext(Dispatchers.IO) {
            return@withContext modalityDatabase.modalityDao().getModalityById(modalityId)
        }

    private fun filterModalities(
        modalityTypes: List<ModalityType>,
        modalities: List<Modality>
    ): List<Modality> {
        // Output is grouped in the order of modalityTypes, not the service order. For example,
        // types [SHIP, PICKUP] over [PICKUP a, SHIP b] gives [b, a], and a type listed twice adds
        // its matches twice.
        val list: MutableList<Modality> = mutableListOf()
        modalityTypes
            .forEach { modalityType ->
                list.addAll(modalities.filter { it.modalityType == modalityType })
            }
        return list
    }

    suspend fun updateActiveModality(
        newModality: Modality,
        onlyLocal: Boolean = false
    ): ModalityResult {
        return withContext(Dispatchers.IO) {
            // The local-only path never contacts the service and echoes the requested modality
            // back as the result.
            if (onlyLocal) {
                updateModalityLocally(newModality)

                return@withContext ModalityResult.Modalities(listOf(newModality))
            }

            // When any stored row is already a default, the service update is sent with forcePatch
            // set.
            val markAsDefaulted = getAreAnyLocalModalitiesDefaulted()
            val result = modalityService.putModalityPreferencesToService(
                newActiveModality = newModality,
                forcePatch = markAsDefaulted
            )

            // The service result is returned as-is in both branches, after the database has been
            // updated.
            when (result) {
                is ModalityResult.Failure -> updateModalityLocally(newModality) // The service update failed, so apply the change locally
                is ModalityResult.Modalities -> updateModalityDatabase(result, newModality)
            }
            result
        }
    }

    @WorkerThread
    private fun getAreAnyLocalModalitiesDefaulted() =
        modalityDatabase.modalityDao().getDefaultModalities().isNotEmpty()

    @WorkerThread
    private fun updateModalityLocally(newActiveModality: Modality) {
        val newModalities = mutableListOf<Modality>()
        var isActive = false
        // Matching uses equality on the whole Modality. Rows of the same type as the new one are
        // deactivated, while rows of other types keep their active flag but lose default. For
        // example, stored [PICKUP A active, PICKUP B, SHIP C] with new B gives A inactive, B
        // active and default, and C unchanged except isDefault false.
        getAllModalities()
            .forEach { modality ->
                newModalities.add(
                    if (modality == newActiveModality) {
                        isActive = true
                        modality.copy(isActive = true, isDefault = true)
                    } else {
                        if (modality.modalityType == newActiveModality.modalityType) {
                            modality.copy(isActive = false, isDefault = false)
                        } else {
                            modality.copy(isDefault = false)
                        }
                    }
                )
            }

        // Also covers the case where no row matched because a field of the stored copy differs
        // from newActiveModality.
        if (!isActive) { // The new modality is not stored locally yet, so add it to the list being persisted
            newModalities.add(newActiveModality.copy(isActive = true, isDefault = true))
        }

        if (newModalities.isNotEmpty()) {
            modalityDatabase.modalityDao().deleteAndInsertAll(newModalities)
        }
    }

    @WorkerThread
    private fun updateModalityDatabase(
        modalityResult: ModalityResult.Modalities,
        newModality: Modality? = null
    ) {
        // replaceLocal is false only when the service sent defaults and a local active modality
        // already exists.
        val replaceLocal = !(modalityResult.hasDefaults && getActiveModality() != null)
        val areAnyLocalModalitiesDefaulted = getAreAnyLocalModalitiesDefaulted()
        if (replaceLocal ||
            areAnyLocalModalitiesDefaulted
        ) { // Replace local modalities unless the service sends defaults, one is active and none local are defaulted
            modalityResult.modalities.apply {
                // The flag is written on every replace, even when the list is empty and the stored
                // rows are left untouched.
                preferencesManager.setBoolean(
                    DEFAULT_MODALITY_STATE,
                    modalityResult.hasDefaults
                )

                if (!isEmpty()) {
                    modalityDatabase.modalityDao().deleteAndInsertAll(modalityResult.modalities)
                }
            }
        } else if (newModality != null) {
            // On the sync path newModality is null, so a response that does not qualify for
            // replacement changes nothing.
            updateModalityLocally(newModality)
        }
    }

    @WorkerThread
    override fun getActiveModalityHeader() = getModalityOrActiveModalityHeader()

    @WorkerThread
    private fun getModalityOrActiveModalityHeader(modality: Modality? = getActiveModality()) =
        modality?.let {
            getModalityHeaderObject(it).headerString
        } ?: ""

    companion object {
        // Preference key holding whether the last modalities written from the service carried defaults
        const val DEFAULT_MODALITY_STATE = "DEFAULT_MODALITY_STATE"
    }

    /**
     * Declares no dependencies on other components.
     */
    override fun getComponentDependencies(): MutableList<Class<out TaltelinComponent>> {
        return mutableListOf()
    }

    @WorkerThread
    internal fun getModalityHeaderObject(modality: Modality): ModalityHeader {
        // The when has no else branch, so every ModalityType must map to a header here. Ship and
        // delivery headers carry postal code and coordinates, while pickup and in-store headers
        // carry the location id.
        return when (modality.modalityType) {
            ModalityType.SHIP,
            ModalityType.DELIVERY -> {
                DeliveryShipModalityHeader(
                    modality.modalityType,
                    modality.destination.address?.postalCode,
                    modality.destination.location?.lat,
                    modality.destination.location?.lng
                )
            }
            ModalityType.PICKUP,
            ModalityType.IN_STORE -> {
                PickupInStoreModalityHeader(
                    modality.modalityType,
                    modality.destination.locationId
                )
            }
        }
    }

    @WorkerThread
    override fun getMslHeader(overrideModalityId: String?): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // An override id that is not found in the database falls back to the active modality
            // rather than to no modality.
            val modality = overrideModalityId?.let { getModalityByIdFromBackgroundThread(it) }
                ?: getActiveModality()
            if (null != modality) {
                put(
                    "X-MODALITY-TYPE",
                    modality.modalityType.toString()
                )

                modality.destination.location?.run {
                    // Coordinates are joined with a pipe. For example, lat 41.5 and lng -87.2 give
                    // "41.5|-87.2".
                    put("X-MODALITY-LOCATION", "$lat|$lng")
                }

                modality.destination.address?.postalCode?.run {
                    put("X-MODALITY-ZIP", this)
                }

                put("X-MODALITY-FACILITY-ID", modality.divStore)
            } else {
                // Without any stored modality, only the type header is sent, using the default
                // type.
                put(
                    "X-MODALITY-TYPE",
                    ModalityType.getDefaultModalityType().toString()
                )
            }
        }
    }

    // Method only to be called from getMslHeader()
    @WorkerThread
    private fun getModalityByIdFromBackgroundThread(modalityId: String): Modality? {
        // Calls the DAO directly on the current thread, unlike the suspend getModalityById, which
        // switches to IO.
        return modalityDatabase.modalityDao().getModalityById(modalityId)
    }
}
