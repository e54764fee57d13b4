package com.taltelin.mobile.modality.data

import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.modality.ModalityProvider
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.R
import com.taltelin.mobile.modality.domain.Address
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.UserModalityComponent
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.modality.utils.ModalityUtils
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.store.model.StoreId

import dagger.Reusable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * This class contains functionality related to the user's preferred modality (ship to home, pickup, etc).
 */
@Reusable
open class UserModalityManager @Inject constructor(
    internal val modalityProvider: ModalityProvider,
    private val configurationComponent: ConfigurationComponent,
    private val storeManagerComponent: StoreManagerComponent,
    private val modalityChangeActions: @JvmSuppressWildcards Set<ModalityChangedAction>
) : LifecycleObserver, UserModalityComponent {

    companion object {
        /**
         * Fallback country code.
         */
        private const val fallbackCountryCode = "USA"
    }

    /**
     * In-memory cached value of the user's currently active [Modality]
     */
    override var activeModality: Modality? = null

    /**
     * [Observer] for the active user modality [LiveData]. It keeps the in-memory cache of the active modality
     * up to date and is registered while the process, observed through [ProcessLifecycleOwner], is resumed.
     */
    private val activeModalityObserver: Observer<Modality?> = Observer { modality ->
        modality?.let {
            // Null emissions are ignored, so the cache keeps the last non-null modality rather
            // than being cleared.
            activeModality = modality
        }
    }

    init {
        // Registering with the process lifecycle drives applicationResumed and applicationPaused.
        // The cache is fed from LiveData only while the process is resumed.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Active modality live data, from the database, to observe active modality changes.
     */
    val activeModalityLiveData: LiveData<Modality> get() = modalityProvider.activeModalityLiveData

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun applicationResumed() {
        // observeForever is not bound to any lifecycle, so it must be paired with the removal in
        // applicationPaused.
        modalityProvider.activeModalityLiveData
            .observeForever(activeModalityObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun applicationPaused() {
        modalityProvider.activeModalityLiveData.removeObserver(activeModalityObserver)
    }

    /**
     * The preference guidelines below are based on the best available option - where:
     * 1) In-memory cached active modality - the most recent
     * 2) Database cached active modality
     * 3) use any available preferred store as in-store
     * 4) use Bootstrap's default store as in-store - setup from configuration
     * 5) return null if none of the above's available.
     */
    @JvmName("resolveActiveModality") fun getActiveModality(): Modality? {
        // Each step runs only if the earlier ones left the cache null. Whatever is found,
        // including a temporary modality built from a store, stays cached until the observer or a
        // successful setActiveModality replaces it.
        if (activeModality == null) {
            activeModality = modalityProvider.getActiveModality()
        }
        if (activeModality == null) {
            storeManagerComponent.getPreferredStore()?.let {
                activeModality = ModalityUtils.buildTempModalityFromStore(it, ModalityType.IN_STORE)
            }
        }
        if (activeModality == null) {
            val bootstrapDefaultStore =
                configurationComponent.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.DEFAULT_MODALITY_STORE)
            // A null or empty bootstrap value skips this step, so the method returns null.
            if (!bootstrapDefaultStore.isNullOrEmpty()) {
                activeModality = ModalityUtils.buildModalityFromDivStore(
                    divStore = bootstrapDefaultStore,
                    modalityType = ModalityType.IN_STORE
                )
            }
        }
        return activeModality
    }

    /**
     * Checks if the user can add items to the cart
     * shopping is enabled if modality is null or it's not store
     */
    @JvmOverloads
    fun isCartEnabled(modality: Modality? = getActiveModality()): Boolean =
        modality?.modalityType != ModalityType.IN_STORE

    /**
     * Retrieve a modality by a unique ID
     *
     * @param modalityId the unique Modality ID
     * @return a [Modality] object or null.
     */
    suspend fun getModalityById(modalityId: String): Modality? = modalityProvider.getModalityById(modalityId)

    /**
     * Fetches modality options, from either the service or cache, based on the parameters. Takes a zip code and a modality type.
     *
     * @param zipCode the zip code to fetch modalities for
     */
    suspend fun getModalityOptionsByZipCode(zipCode: String, modalityType: ModalityType): ModalityResult? {
        return modalityProvider.getModalityOptionsByZipCode(zipCode, modalityType)
    }

    /**
     * Fetches a list of Modalities by a given list of modality types.
     *
     * @param modalityTypes the modality types to fetch for.
     */
    suspend fun getModalitiesByTypes(modalityTypes: List<ModalityType>): List<Modality> =
        modalityProvider.getModalitiesByTypes(modalityTypes)

    /**
     * Fetches and caches the user's modalities from service. You should probably use fetchModalities if you are
     * fetching in a coroutine.
     */
    @WorkerThread
    fun fetchModalitiesSynchronously() {
        // runBlocking blocks the calling thread until the sync finishes, which is why this is
        // marked as a worker-thread call.
        runBlocking {
            fetchModalities()
        }
    }

    /**
     * Fetches and caches the user's modalities from service.
     */
    suspend fun fetchModalities() {
        withContext(Dispatchers.IO) {
            // The network sync and caching run on the IO dispatcher, whatever the caller's
            // context.
            val modalityResponse = modalityProvider.syncModalitiesFromService()
            if (modalityResponse is ModalityResult.Modalities) {
                // Only the first modality flagged active is sent to listeners. No listener runs if
                // the sync returns anything other than Modalities, or if no modality is active.
                modalityResponse.modalities.firstOrNull {
                    it.isActiveModality
                }?.let { activeModality ->
                    modalityChangeActions.forEach {
                        it.onModalityChanged(activeModality)
                    }
                }
            }
        }
    }

    /**
     * Get modalities by the div store and the modality types provided.
     *
     * @param store the div store to fetch for.
     * @param types the list of modality types to fetch for.
     */
    suspend fun getModalitiesByDivStoreAndType(
        store: StoreId,
        types: List<ModalityType>
    ): ModalityResult? {
        return modalityProvider.getModalitiesByLocationIdAndType(store, types)
    }

    /**
     * Mark a [Modality] to be set as the active [Modality] for the user.
     *
     * @param activeModality the modality to be saved as active
     *
     * @param onlyLocal only set in the local database, and don't call the service.
     *        This should be used only if you know what you're doing.
     */
    suspend fun setActiveModality(activeModality: Modality, onlyLocal: Boolean = false): Boolean {
        // Skip the update if the modality is already active and has store details
        val currentModality = getActiveModality()
        // Return early only when the requested modality equals the current one and already has
        // store details. A matching modality without store details still goes through the provider
        // update.
        if (currentModality == activeModality && currentModality?.storeDetails != null) {
            return true
        }

        val updateModalityResponse = modalityProvider.updateActiveModality(activeModality, onlyLocal)

        // Listeners run before the update result is checked, so they are notified even when the
        // update does not return Modalities.
        modalityChangeActions.forEach {
            it.onModalityChanged(activeModality)
        }
        val isModalityUpdateSuccess = updateModalityResponse is ModalityResult.Modalities
        // The in-memory cache changes only on success. A failed update leaves the previous active
        // modality cached.
        if (isModalityUpdateSuccess) {
            this.activeModality = activeModality
        }
        return isModalityUpdateSuccess
    }

    /**
     * Build the [Modality] object from user entered information and then store this new modality object in database.
     *
     * @param store the store the modality is being built for.
     * @param type the type of modality this is being built for
     * @param address the address the modality is being built for. The address can be either a billing address or a user
     *        shipping address
     * @param location the relevant location information; if not applicable can be a null literal
     * @param scope the coroutine scope used to store the temporary modality
     *
     * @returns the built temporary [Modality] object
     */
    fun buildModifyModality(
        store: TaltelinStore,
        type: ModalityType,
        address: Address,
        location: Location?,
        scope: CoroutineScope
    ): Modality {
        val tempModality = ModalityUtils.buildTempModalityForModify(
            store,
            type,
            address,
            location
        )
        // The insert is fire-and-forget. The temporary modality is returned before it is stored,
        // and the insert does not happen if the scope is cancelled first.
        scope.launch {
            modalityProvider.insertModality(tempModality)
        }
        return tempModality
    }

    /**
     * Delete a modality that is temporary (not linked to a service id)
     *
     * @param modality the modality to be deleted.
     */
    suspend fun deleteTempModality(modality: Modality) = modalityProvider.deleteModality(modality)

    /**
     * Get the default modality immediately after a user registers and a store is assigned.
     *
     * @param postalCode zip code used to filter modalities
     */
    suspend fun getDefaultModalityForRegistration(postalCode: String): Modality? {
        return modalityProvider.getDefaultModalityForRegistration(postalCode)
    }

    /**
     * Delete all the saved modalities
     */
    override fun deleteAllModalities() {
        // Blocks the caller until the provider has cleared the modalities.
        runBlocking {
            modalityProvider.clearModalities()
        }
        activeModality = null
    }

    /**
     * Clears all non-active modalities.
     */
    fun clearAllNonActiveModalities() {
        modalityProvider.clearAllNonActive()
    }

    /**
     * Get modalities directly from the service based on the parameters
     *
     * @param modalityTypes the modality types to filter by
     * @param postalCode the postal code to filter by
     *
     */
    suspend fun getModalityOptionsFromService(
        modalityTypes: List<ModalityType>,
        postalCode: String
    ): ModalityResult {
        return modalityProvider.getModalityOptionsFromService(modalityTypes, postalCode)
    }

    /**
     * Get a list of fulfillment options from bootstrap.
     */
    fun getEnabledFulfillmentOptions(): List<String> {
        val fulfillmentMethods = mutableListOf<String>()
        // The order is pickup, then delivery, then ship, with ship always included. For example,
        // pickup off and delivery on gives [DELIVERY.value, SHIP.value].
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)) {
            fulfillmentMethods.add(ModalityType.PICKUP.value)
        }
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.DELIVERY)) {
            fulfillmentMethods.add(ModalityType.DELIVERY.value)
        }
        fulfillmentMethods.add(ModalityType.SHIP.value)
        return fulfillmentMethods
    }

    /** Returns a list of e-commerce modality types enabled for the user. */
    fun getEnabledECommModalityTypes(): List<ModalityType> {
        val modalityTypes = mutableListOf<ModalityType>()
        // Mirrors getEnabledFulfillmentOptions but returns the enum types; SHIP is always last and
        // always present.
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)) {
            modalityTypes.add(ModalityType.PICKUP)
        }
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.DELIVERY)) {
            modalityTypes.add(ModalityType.DELIVERY)
        }
        modalityTypes.add(ModalityType.SHIP)
        return modalityTypes
    }

    /** Get the icon for the cached active modality. */
    @DrawableRes
    fun getActiveModalityIcon(): Int {
        // Reads only the in-memory cache, without the fallbacks of getActiveModality. A null cache
        // yields the default modality type's icon.
        val activeModalityType = activeModality?.modalityType ?: ModalityType.getDefaultModalityType()
        return getModalityIcon(activeModalityType)
    }

    /** Returns the drawable resource ID for
     * the provided modality type.
     *
     * @return the icon
     */
    @DrawableRes
    fun getModalityIcon(modalityType: ModalityType): Int {
        // This when is exhaustive over ModalityType, so a new type needs its own icon branch here.
        return when (modalityType) {
            ModalityType.IN_STORE -> R.drawable.kds_icons_shop_in_store
            ModalityType.PICKUP -> R.drawable.kds_icons_pickup
            ModalityType.DELIVERY -> R.drawable.kds_icons_delivery
            ModalityType.SHIP -> R.drawable.kds_icons_ship
        }
    }

    /** Get all of the modalities enabled for the user. */
    fun getAllEnabledModalities(): List<ModalityType> = getEnabledECommModalityTypes() + ModalityType.IN_STORE

    override fun getComponentDependencies(): List<Class<out TaltelinComponent>> {
        // This always throws, so callers must never invoke it on this component.
        throw AssertionError("This function is unused, but required by the TaltelinComponent interface")
    }

    override suspend fun getModalityByType(modalityType: ModalityType): Modality? {
        return modalityProvider.getModalityByType(modalityType)
    }
}
