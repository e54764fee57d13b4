/*
 * Turns geofence enter and exit events from the in-store detection service into view states for
 * the home screen's in-store banner and modals. The detection LiveData is observed forever from
 * construction until onCleared, and its events drive inGeoFence and notInGeoFence, which choose a
 * state by the experiment variant and post it to bannerLiveData. The variant also shapes the
 * states that user actions post through onShopInStoreClick and onExitInStoreMode.
 * currentInStoreModality is the shared state: geofence entry sets it, geofence exit clears it, and
 * enterInStoreMode starts the experience only when it is set.
 */
package com.taltelin.mobile.home.shopinstoremode

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EnterInStoreScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.esbg.repository.SbgConfigurationManager
import com.taltelin.mobile.instore.service.InStoreExperienceDetection
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.krogerabacus.AbacusClient
import com.taltelin.mobile.krogerabacus.AbacusExperiment
import com.taltelin.mobile.modality.domain.Modality

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * ViewModel responsible of handling open app in Store mode feature logic.
 */
public class ShopInStoreModeViewModel @Inject constructor(
    private val inStoreSwitcher: InStoreSwitcher,
    private val analyticsManager: AnalyticsManager,
    private val configurationComponent: ConfigurationComponent,
    private val inStoreExperienceDetection: InStoreExperienceDetection,
    private val sbgConfigurationManager: SbgConfigurationManager,
    private val abacusClient: AbacusClient,
    private val preferencesManager: TaltelinPreferencesManager
) : ViewModel() {

    /**
     * Store of the last geofence entry. It stays set after onExitInStoreMode, so a repeat entry
     * for an equal modality is ignored until a geofence exit clears it.
     */
    private var currentInStoreModality: Modality? = null

    private val bannerMutableLiveData: MutableLiveData<InStoreWidgetState> = MutableLiveData()

    /**
     * LiveData containing the banner model.
     */
    val bannerLiveData: LiveData<InStoreWidgetState> = bannerMutableLiveData

    /**
     * Only StartInStore and ExitInStore are handled; any other detection state leaves the view
     * unchanged.
     */
    private val inStoreExperienceObserver = Observer<InStoreExperienceDetection.InStoreExperience> { isInStoreState ->
        if (isInStoreState is InStoreExperienceDetection.InStoreExperience.StartInStore) {
            inGeoFence(isInStoreState.currentInStoreModality)
        } else if (isInStoreState is InStoreExperienceDetection.InStoreExperience.ExitInStore) {
            notInGeoFence()
        }
    }

    /**
     * Function to check if eggplant is enabled.
     */
    fun isEggplantEnabled(): Boolean {
        return inStoreSwitcher.isEggPlantEnabled()
    }

    /**
     * Whether the eggplant onboarding is shown
     */
    fun isInStoreOnBoardingShown(): Boolean {
        return preferencesManager.getBoolean("InStoreOnBoarding", false)
    }

    /**
     * Properly on class recycle to make sure we remove any observer.
     */
    override fun onCleared() {
        super.onCleared()
        // Pairs with the observeForever in init, which has no lifecycle to remove it
        // automatically.
        inStoreExperienceDetection.inStoreExperienceLiveData.removeObserver(inStoreExperienceObserver)
    }

    init {
        inStoreExperienceDetection.inStoreExperienceLiveData.observeForever(inStoreExperienceObserver)
    }

    /**
     * Function to start observing or monitor geofence.
     *
     * @param lifeCycle Life cycle object.
     */
    fun startObservingForGeoFences(lifeCycle: Lifecycle) {
        // Geofence monitoring follows the given lifecycle; events reach this ViewModel only
        // through the forever observer registered in init.
        lifeCycle.addObserver(inStoreExperienceDetection)
    }

    private fun inGeoFence(inStoreModality: Modality) {
        // The coroutine is needed because the SBG lookup suspends; it is cancelled with the
        // ViewModel.
        viewModelScope.launch {
            // Ignore repeated entries for the same store
            if (currentInStoreModality == inStoreModality) {
                return@launch
            }
            // Set before the SBG lookup and variant checks, so enterInStoreMode can use this store
            // from startInStoreMode below.
            currentInStoreModality = inStoreModality
            if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SCAN_BAG_GO_PRIMARY_NAV)) {
                checkSbgAvailability(inStoreModality)
            }
            if (!inStoreSwitcher.isInStore()) {
                val hasUserExit = inStoreSwitcher.hasUserManuallyExited()
                // Variant A starts store mode directly, but only if the user has not exited
                // manually. Variant B shows the opt-in modal and shows nothing after a manual
                // exit. Any other variant always shows the widget.
                when (getInStoreVariant()) {
                    InStoreVariant.DropInModal -> {
                        if (!hasUserExit) {
                            startInStoreMode()
                        }
                    }
                    InStoreVariant.OptInModal -> {
                        if (hasUserExit) {
                            return@launch
                        }
                        postUpdateToView(InStoreWidgetState.ShowOptInModal)
                    }
                    else -> {
                        // After a manual exit, the widget uses the re-enter text and the small
                        // image. Otherwise it uses the enter text and the full image.
                        postUpdateToView(
                            InStoreWidgetState.ShowOptInWidget(
                                if (hasUserExit) com.taltelin.mobile.R.string.in_store_reenter else com.taltelin.mobile.R.string.in_store_enter,
                                hasUserExit
                            )
                        )
                        sendAppInitAnalytics()
                    }
                }
            } else {
                // Already in store mode, so only a switch to the in-store view is posted.
                switchToInStore()
            }
        }
    }

    private fun getInStoreVariant(): InStoreVariant {
        val name = abacusClient.getVariant(
            AbacusExperiment.STORE_MODE_ENTRY,
            BootstrapFeatureWrapper.BootstrapFeature.InStore_Entry_Abc_Variant
        )
        // Any name other than A or B, including C, falls back to OptInWidget.
        return when (name) {
            VariantName.A -> InStoreVariant.DropInModal
            VariantName.B -> InStoreVariant.OptInModal
            else -> InStoreVariant.OptInWidget
        }
    }

    internal suspend fun checkSbgAvailability(
        inStoreModality: Modality
    ) {
        // Stores whether the store has ESBG, paired with the modality. Any non-success result
        // stores false with null.
        inStoreSwitcher.isSbgAvailable = (
            when (val results = sbgConfigurationManager.getScanBagGoStoreConfiguration(inStoreModality.storeId)) {
                is SbgConfigurationManager.SbgConfigurationResults.Success -> results.configuration.storeHasESBG to inStoreModality
                else -> false to null
            }
        )
    }

    fun enterInStoreMode() {
        // Does nothing when no store has been entered. onShopInStoreClick still posts StartInStore
        // in that case.
        currentInStoreModality?.let {
            analyticsManager.sendScenarioAnalytics(EnterInStoreScenario(AnalyticsPageName.HomePages.InStore))
            inStoreExperienceDetection.startInStoreExperience(it)
        }
    }

    /**
     * Function which will get executed on click of exit button.
     *
     * @param manualExit true if user manually exited instore, else false.
     */
    fun onExitInStoreMode(manualExit: Boolean = true) {
        inStoreExperienceDetection.stopInStoreExperience(manualExit)
        // The variant lets the view tell which entry flow is being left. A geofence exit posts no
        // variant.
        postUpdateToView(InStoreWidgetState.ExitInStore(getInStoreVariant()))
    }

    private fun notInGeoFence() {
        // Resets the SBG pair and clears the modality, so entering the same store again goes
        // through the full flow.
        inStoreSwitcher.isSbgAvailable = false to null
        currentInStoreModality = null
        postUpdateToView(InStoreWidgetState.ExitInStore())
    }

    private fun postUpdateToView(inStoreWidgetState: InStoreWidgetState) {
        // postValue works from any thread, but if several values are posted before the main thread
        // runs, only the last one is delivered.
        bannerMutableLiveData.postValue(inStoreWidgetState)
    }

    private fun switchToInStore() {
        postUpdateToView(InStoreWidgetState.SwitchToInStore)
    }

    private fun startInStoreMode() {
        enterInStoreMode()
        // The experience starts before the view is told, and the current variant goes along with
        // the state.
        postUpdateToView(InStoreWidgetState.StartInStore(getInStoreVariant()))
    }

    fun onShopInStoreClick() {
        startInStoreMode()
    }

    /**
     * Send app init scenario analytics for the in-store page.
     */
    fun sendAppInitAnalytics() {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.HomePages.InStore))
    }

    companion object {
        /**
         * A process-wide flag shared by every instance, starting false.
         */
        var isOptInModalDisplayed = false
    }
}
