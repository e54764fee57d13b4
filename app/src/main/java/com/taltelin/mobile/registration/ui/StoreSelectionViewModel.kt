package com.taltelin.mobile.registration.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.utils.ModalityUtils
import com.taltelin.mobile.registration.util.RegistrationAnalyticsUtil
import com.taltelin.mobile.registration.util.SelectedStoreValidator
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.StoreRepo
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * View model for store selection
 *
 * @param storeRepo - the storeRepo
 * @param selectedStoreValidator - store validator for filtering stores
 * @param taltelinContext
 * @param userModalityManager
 * @param telemeter
 */
class StoreSelectionViewModel @Inject constructor(
    private val storeRepo: StoreRepo,
    private val selectedStoreValidator: SelectedStoreValidator,
    private val taltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager,
    private val telemeter: Telemeter
) : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    private val queryResults = SingleLiveEvent<StoreRepo.FindStoresResult>()
    private val selectedStore = SingleLiveEvent<TaltelinStore>()
    private val bannerTrap = MutableLiveData<String>()
    private val validation = MutableLiveData<Boolean>()
    private val enteredZipCode = MutableLiveData<String>()
    private val preferredStoreSaved = MutableLiveData<Boolean>()

    /**
     * Queries stores given a search query
     *
     * @param query - query to search by
     * @param storeResults - number of stores to return
     * @param zoomRadius - search radius
     */
    fun queryStores(query: String, storeResults: Int, zoomRadius: String) {
        viewModelScope.launch {
            // postValue hands the value to the main thread later. If the search returns before
            // that happens, only the final false may reach observers.
            loading.postValue(true)

            val result =
                storeRepo.findStores(query, storeResults, zoomRadius)

            queryResults.postValue(result)
            // Analytics are sent only when stores come back. Any other result is still posted to
            // observers but is not recorded.
            if (result is StoreRepo.FindStoresResult.Stores) {
                // A text search reports neither my location nor zip code, because usedZipCode
                // keeps its default of false.
                sendSearchQueryAnalytics(query, false)
            }

            loading.postValue(false)
        }
    }

    /**
     * Queries stores given a location
     *
     * @param latitude - latitude to query by
     * @param longitude - longitude to query by
     * @param storeResults - number of stores to return
     * @param zoomRadius - search radius
     * @param usedUserLocation - boolean indicating if the user used my location
     */
    fun queryStores(
        latitude: String,
        longitude: String,
        storeResults: Int,
        zoomRadius: String,
        usedUserLocation: Boolean
    ) {
        viewModelScope.launch {
            loading.postValue(true)

            // The banner is taken from the current context rather than passed in, and the store
            // count is sent as a string.
            val result = storeRepo.findStores(
                latitude = latitude,
                longitude = longitude,
                taltelinBanner = taltelinContext.banner.bannerKey,
                numStoresToReturn = storeResults.toString(),
                zoomRadius = zoomRadius
            )

            queryResults.postValue(result)

            if (result is StoreRepo.FindStoresResult.Stores) {
                // Latitude and longitude are joined with no separator, so "39.1" and "-84.5" are
                // reported as "39.1-84.5". The zip code flag is the inverse of the location flag,
                // so exactly one of the two is always true.
                sendSearchQueryAnalytics(latitude + longitude, usedUserLocation, !usedUserLocation)
            }

            loading.postValue(false)
        }
    }

    private fun sendSearchQueryAnalytics(
        zipCode: String,
        usedMyLocation: Boolean,
        usedZipCode: Boolean = false
    ) {
        RegistrationAnalyticsUtil.registrationNewStoreSearchScenario(
            searchText = zipCode,
            useMyLocation = usedMyLocation,
            usedSearchLocation = usedZipCode
        )
    }

    /**
     * Sends analytics when location settings are enabled by the user
     */
    fun sendEnableLocationServiceAnalytics() {

        // The page and component are fixed to create account step 2, so this only suits that
        // screen.
        val enableLocationServiceScenario = StartNavigateScenario(
            pageName = AnalyticsPageName.CreateAccount.Step2,
            componentName = ComponentName.EnableLocationDialog,
            myAction = UsageContext.Custom("settings"),
            exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            usageContext = UsageContext.Custom("settings"),
        )

        telemeter.record(enableLocationServiceScenario)
    }

    /**
     * Sets a store as selected
     *
     * @param taltelinStore
     */
    fun setSelectedStore(taltelinStore: TaltelinStore) {
        // This skips the validator, unlike isCorrectStoreType.
        selectedStore.value = taltelinStore
    }

    /**
     * Sets the users modality to the selected store modality
     *
     * @param taltelinStore
     */
    private fun setUnauthedModality(taltelinStore: TaltelinStore) {
        // Every unauthed store gets the default modality type, whatever the store offers.
        val modality = ModalityUtils.buildTempModalityFromStore(taltelinStore, ModalityType.defaultModalityType)

        viewModelScope.launch {
            userModalityManager.setActiveModality(modality, true)
        }
    }

    /**
     * Sets a store as preferred for logged-in users
     *
     * @param taltelinStore
     */
    fun setPreferredStore(taltelinStore: TaltelinStore) {
        viewModelScope.launch {
            loading.postValue(true)

            // Both outcomes post a value, so observers always learn whether the save succeeded.
            when (val result = storeRepo.setStoreAsPreferred(taltelinStore)) {
                StoreRepo.SetPreferredStoreResult.PreferredStoreUpdated -> {
                    preferredStoreSaved.postValue(true)
                }

                is StoreRepo.SetPreferredStoreResult.Failure -> {
                    preferredStoreSaved.postValue(false)
                }
            }

            // Loading is cleared only after the result is posted, so the spinner covers the whole
            // save.
            loading.postValue(false)
        }
    }

    /**
     * Sets a store as selected and creates a temporary modality for unauthed users
     * @param taltelinStore
     */
    fun setUnauthedPreferredStore(taltelinStore: TaltelinStore) {
        storeRepo.setStoreAsPreferredUnauthed(taltelinStore)
        // The saved flag is set at once, before the modality coroutine below runs. Observers can
        // react before the temporary modality is active. setValue must run on the main thread.
        preferredStoreSaved.value = true
        setUnauthedModality(taltelinStore)
    }

    /**
     * Sets store validation to the validation live data
     *
     * @param valid
     */
    fun setStoreValidation(valid: Boolean) {
        validation.value = valid
    }

    /**
     * Validates and Sets a store as selected
     *
     * @param taltelinStore
     * @return boolean - true if the store passes validation, false otherwise
     */
    fun isCorrectStoreType(taltelinStore: TaltelinStore): Boolean {
        val storeIsValid = selectedStoreValidator.validateStore(taltelinStore)
        // A valid store becomes the selection. An invalid one leaves the selection unchanged and
        // posts its banner key instead.
        if (storeIsValid) {
            selectedStore.value = taltelinStore
        } else {
            bannerTrap.value = taltelinStore.bannerKey
        }
        // The result is returned as well as posted, so callers can branch without observing.
        return storeIsValid
    }

    /**
     * Loading live data
     *
     * @return MutableLiveData<Boolean>
     */
    val loadingLiveData: MutableLiveData<Boolean> get() = loading

    /**
     * Query results live data
     *
     * @return MutableLiveData<FindStoresResult>
     */
    val queryResultsLiveData: MutableLiveData<StoreRepo.FindStoresResult> get() = queryResults

    /**
     * Selected store live data
     *
     * @return MutableLiveData<TaltelinStore>
     */
    fun getSelectedStoreLiveData(): MutableLiveData<TaltelinStore> = selectedStore

    /**
     * Validation live data
     *
     * @return MutableLiveData<Boolean>
     */
    fun getValidationLiveData(): MutableLiveData<Boolean> = validation

    /**
     * Banner trap live data
     *
     * @return MutableLiveData<String>
     */
    val bannerTrapLiveData: MutableLiveData<String> get() = bannerTrap
        
    /**
     * Preferred store saved live data
     *
     * @return MutableLiveData<Boolean>
     */
    val preferredStoreSavedLiveData: MutableLiveData<Boolean> get() = preferredStoreSaved

    /**
     * Sets the entered zip code
     *
     * @param zipCode
     */
    fun setZipCode(zipCode: String?) {
        // Null is stored as is, so observers must handle a null zip code.
        enteredZipCode.value = zipCode
    }

    /**
     * Gets the entered zip code
     *
     * @return MutableLiveData<String>
     */
    val zipCode: MutableLiveData<String> get() = enteredZipCode
}
