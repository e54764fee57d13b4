package com.taltelin.mobile.modality.viewmodel

import android.location.Geocoder
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectStoreComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectStoreScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StoreSearchScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.clicklist.ClickListManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.storelocator.StoreLocatorCurrentLocationClient
import com.taltelin.mobile.validation.ZipCodeString
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Contains the state of the modality options selector.
 * ViewModel is responsible for interacting with [UserModalityManager] to retrieve local and
 * remote the options of modalities to pick from and set the active user modality
 */
class ModalityOptionsSelectorViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager,
    private val analyticsManager: AnalyticsManager,
    private val clickListManager: ClickListManager
) : ViewModel(),
    StoreLocatorCurrentLocationClient.StoreLocatorCurrentLocationClientHost {
    /** The type of modality this viewmodel is for. */
    lateinit var modalityType: ModalityType
    private val selectedModalityLiveData = SingleLiveEvent<Modality>()
    /** LiveData containing the current user selected modality. */
    val selectedModalityData: LiveData<Modality>
        get() = this.selectedModalityLiveData

    private val modalityOptionsLiveData = SingleLiveEvent<Pair<List<Modality>, String>>()
    /** LiveData containing the results for searched modalities. */
    val modalityOptionsData: LiveData<Pair<List<Modality>, String>>
        get() = this.modalityOptionsLiveData

    private val stateLiveData = SingleLiveEvent<STATE>()
    /** LiveData containing the [STATE] for the dialog. */
    val state: LiveData<STATE>
        get() = this.stateLiveData

    /** While false, the currently selected modality is removed from the local modality options returned */
    var isSelectedModalityHidden: Boolean = false

    var areAllModalitiesHidden: Boolean = false

    init {
        // Starts the fetch of the active modality so that remote results can exclude it.
        getSelectedModality()
    }

    /**
     * Gets the currently selected modality and posts the value to [selectedModalityLiveData].
     */
    private fun getSelectedModality() {
        viewModelScope.launch {
            val modality = userModalityManager.getActiveModality()
            selectedModalityLiveData.postValue(modality)
        }
    }

    /**
     * Gets the list of local or built in modalities that match the given [modalityTypes].
     * If [isSelectedModalityHidden] is false, the selected modality will not be one of
     * the modalities returned.
     */
    fun getLocalModalitiesOfTypes(modalityTypes: List<ModalityType>) {
        stateLiveData.postValue(STATE.LOADING)
        viewModelScope.launch {
            val localModalityOptions = userModalityManager
                .getModalitiesByTypes(modalityTypes)
                .filterNot { it.isDefaultModality }
                .toMutableList()

            val selectedModality = userModalityManager.getActiveModality()
            if (!isSelectedModalityHidden && selectedModality != null) {
                // remove relies on equals and drops only the first matching entry.
                localModalityOptions.remove(selectedModality)
            }

            // Local options are paired with no postal code. No other state follows the LOADING
            // posted above, so this post is what ends the load.
            modalityOptionsLiveData.postValue(localModalityOptions to "")
        }
    }

    /** The current search term for searched modalities. */
    var searchTerm: String = ""

    /**
     * Attempts to search for modalities by postal code.
     * If the zip is valid, will call getRemoteModalitiesOfTypesWithZip, which posts the results to
     * [modalityOptionsLiveData].
     */
    fun getModalityByZipSearch(modalityTypes: List<ModalityType>, postalCode: String) {
        val zipCode = ZipCodeString(postalCode)
        if (zipCode.isValidUSZip()) {
            // Clears the flag a previous location search may have set, so this search is reported
            // as a text search.
            usingLocation = false
            searchTerm = postalCode
            getRemoteModalitiesOfTypesWithZip(modalityTypes, postalCode)
        } else {
            stateLiveData.postValue(STATE.INVALID_ZIP)
        }
    }

    /**
     * should be true if the searched location was found via geolocation.
     */
    private var usingLocation: Boolean = false

    /**
     * Gets modalities over the network that match the given [modalityTypes] and [postalCode].
     */
    fun getRemoteModalitiesOfTypesWithZip(
        modalityTypes: List<ModalityType>,
        postalCode: String
    ) {
        stateLiveData.postValue(STATE.LOADING)
        viewModelScope.launch {
            val remoteModalityOptions =
                userModalityManager.getModalityOptionsFromService(modalityTypes, postalCode)

            // A failure posts only NETWORK_ERROR and leaves the previous options untouched.
            when (remoteModalityOptions) {
                is ModalityResult.Modalities -> {
                    // This reads the value posted by the fetch started in init. postValue delivers
                    // on the main thread later, so until then it is null and nothing is filtered
                    // out. Unlike the local list, this filter ignores isSelectedModalityHidden.
                    val selectedModality = selectedModalityLiveData.value
                    val filteredModalities = if (selectedModality != null) {
                        remoteModalityOptions.modalities.filter {
                                modality ->
                            modality != selectedModality
                        }
                    } else {
                        remoteModalityOptions.modalities
                    }
                    modalityOptionsLiveData.postValue(filteredModalities to postalCode)
                }
                is ModalityResult.Failure -> stateLiveData.postValue(STATE.NETWORK_ERROR)
            }
            // Sent after both success and failure, once the service call returns.
            sendStoreSearchAnalytic()
        }
    }

    /**
     * Sets the [modality] as the active modality.
     */
    fun setModality(modality: Modality, position: Int) {
        // The analytic is sent before the modality is saved and uses whatever searchTerm the last
        // search left.
        sendStoreSelectedAnalytic(modality, position)
        stateLiveData.postValue(STATE.LOADING)
        viewModelScope.launch {
            userModalityManager.setActiveModality(modality)
            stateLiveData.postValue(STATE.FINISH)
        }
        // This runs as soon as the coroutine is launched, not after setActiveModality completes.
        clickListManager.setForceReservationCheck(true)
    }

    /**
     * Starts a search for the user's current location through the location client.
     */
    fun findStoresNearCurrentLocation() {
        // These values are not reset by the remote search, so the store search analytic sent after
        // results arrive reports a location search.
        searchTerm = "geolocation"
        usingLocation = true
        getLocationClient().findCurrentLocation()
    }

    private var storeLocationClient: StoreLocatorCurrentLocationClient? = null

    /**
     * Retrieves a current location client instance.
     */
    private fun getLocationClient(): StoreLocatorCurrentLocationClient {
        // Created on first use and reused after that. This viewmodel is passed as host, so the
        // location callbacks below come back here.
        if (this.storeLocationClient == null) {
            this.storeLocationClient = StoreLocatorCurrentLocationClient(
                taltelinContext.applicationContext, this
            )
        }
        // Not null at this point, since the branch above has just assigned it.
        return this.storeLocationClient as StoreLocatorCurrentLocationClient
    }

    /**
     * Posts a [LOADING][STATE.LOADING] state to [stateLiveData] when looking for a current
     * location.
     */
    override fun currentLocationSearchInProgress(messageResourceId: Int) {
        // Location search progress shares the same LOADING state as a service search.
        stateLiveData.postValue(STATE.LOADING)
    }

    /** Posts a [NOT_LOADING][STATE.NOT_LOADING] state to [stateLiveData] when location search
     *  is cancelled
     */
    override fun currentLocationSearchCanceled(showMessage: Boolean) {
        // Clears the loading state without posting an error.
        stateLiveData.postValue(STATE.NOT_LOADING)
    }

    /**
     * Once a [currentLocationFound] is fired, updates [modalityOptionsLiveData] with results from
     * [UserModalityManager.getModalityOptionsFromService] by deriving a zip code from [simpleLocation].
     */
    override fun currentLocationFound(simpleLocation: Location?) {
        // modalityType is lateinit, so it must be assigned before a location arrives; reading it
        // unassigned throws rather than failing this check.
        if (this.modalityType != null && simpleLocation != null) {
            viewModelScope.launch {
                try {
                    // Asks the Geocoder for at most one address. An IOException or a missing
                    // postal code is mapped to NETWORK_ERROR.
                    val addresses = withContext(Dispatchers.IO) {
                        Geocoder(taltelinContext.applicationContext, Locale.getDefault())
                            .getFromLocation(simpleLocation.latitude, simpleLocation.longitude, 1)
                    }
                    val postalCode = addresses?.firstOrNull()?.postalCode
                    if (postalCode == null) {
                        stateLiveData.postValue(STATE.NETWORK_ERROR)
                        return@launch
                    }
                    // A location search covers only the single modalityType, not a list of types.
                    getRemoteModalitiesOfTypesWithZip(listOf(this@ModalityOptionsSelectorViewModel.modalityType), postalCode)
                } catch (e: IOException) {
                    stateLiveData.postValue(STATE.NETWORK_ERROR)
                }
            }
        } else {
            // A null location is reported as NETWORK_ERROR, the same state as a failed lookup.
            stateLiveData.postValue(STATE.NETWORK_ERROR)
        }
    }

    /**
     * Posts a [NOT_LOADING][STATE.NOT_LOADING] state to [stateLiveData] when an error occurs trying
     * to retrieve the current location.
     */
    override fun handleLocationSearchError(messageResourceId: Int) {
        // A location error only clears the loading state; it is not reported as NETWORK_ERROR.
        stateLiveData.postValue(STATE.NOT_LOADING)
    }

    /** Sends store search analytics. */
    private fun sendStoreSearchAnalytic() {
        val scenario = StoreSearchScenario(
            pageName = AnalyticsPageName.StoreLocator.StoresTab,
            componentName = ComponentName.Stores,
            storeSearchTerm = AnalyticsObject.StoreSearchTerm.SearchText(this.searchTerm),
            useMyLocation = this.usingLocation
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /** Sends store selected analytics. */
    private fun sendStoreSelectedAnalytic(modality: Modality, selectedPosition: Int) {
        val scenario = SelectStoreScenario(
            pageName = AnalyticsPageName.StoreLocator.StoresTab,
            componentName = SelectStoreComponent.Stores,
            itemIndex = selectedPosition + 1,
            searchTerm = AnalyticsObject.SearchTerm.SearchText(this.searchTerm),
            storeNumber = modality.fallbackFulfillment
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * State of the dialog
     *
     * These define the resulting view state so that [ModalityOptionsSelectorViewModel] can
     * easily communicate state to the view.
     */
    enum class STATE {
        /**
         * Work is in progress, such as a search or setting the modality.
         */
        LOADING,

        /**
         * Not searching.
         */
        NOT_LOADING,

        /**
         * The selected modality has been set.
         */
        FINISH,

        /**
         * An invalid zip code was entered.
         */
        INVALID_ZIP,

        /**
         * Network error occurred.
         */
        NETWORK_ERROR,
    }
}
