package com.taltelin.mobile.esbg.model

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.esbg.interactors.SbgBagManager
import com.taltelin.mobile.esbg.repository.ExceptionsCacheRepository
import com.taltelin.mobile.esbg.repository.ProductCacheRepository
import com.taltelin.mobile.esbg.repository.SbgConfigurationManager
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.store.domain.EsbgConfiguration
import com.taltelin.mobile.store.domain.EsbgVersion
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * View model for deciding if new SBG users should be shown onboarding, or current users should see
 * information about the SBG system before going to the SBG feature
 */
public class SbgEntranceViewModel @Inject constructor(
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val sbgConfigurationManager: SbgConfigurationManager,
    private val productCacheRepository: ProductCacheRepository,
    private val sbgExceptionsCacheRepository: ExceptionsCacheRepository,
    private val customerProfileRepository: CustomerProfileRepository,
    private val analyticsManager: AnalyticsManager,
    private val analyticHolder: AnalyticHolder,
    private val inStoreSwitcher: InStoreSwitcher,
    private val sbgBagManager: SbgBagManager
) : ViewModel() {

    private var sbgConfiguration: EsbgConfiguration? = null
    private val mutableEntranceLiveData: SingleLiveEvent<SbgEntranceState> = SingleLiveEvent()

    /**
     * Emits the next step the entrance view should take before going to SBG
     */
    public val sbgEntranceLiveData: LiveData<SbgEntranceState> = mutableEntranceLiveData

    /**
     * States posted through [sbgEntranceLiveData]
     */
    sealed class SbgEntranceState {
        /**
         * SBG is closed at the selected store
         */
        data class SbgIsClosed(
            @StringRes val title: Int,
            val message: String,
            @StringRes val buttonText: Int
        ) : SbgEntranceState()

        /**
         * Show the confirm store modal on the entrance activity
         *
         * @param vanityName - the vanity name of the store
         */
        data class ConfirmStore(val vanityName: String) : SbgEntranceState()

        /**
         * Show loading and then launch the SBG UI
         */
        object LaunchSbg : SbgEntranceState()

        /**
         * Show the recent payment flow before starting SBG
         */
        object RecentPaymentAvailable : SbgEntranceState()

        /**
         * Show the loyalty registration flow before allowing SBG
         */
        object LoyaltyRegistration : SbgEntranceState()

        /**
         * Show the T&C modal when new shopping sessions begin
         */
        object ShowTermsAndConditions : SbgEntranceState()

        /**
         * Show the onboarding modal
         */
        object ShowOnBoarding : SbgEntranceState()

        /**
         * Alert the user this modality does not contain all SBG features
         */
        object SbgLiteModal : SbgEntranceState()
    }

    /**
     * Runs the SBG entry checks in order and posts the first resulting state to [sbgEntranceLiveData].
     *
     * @param setTempModality when true, the modality offered by [InStoreSwitcher.isSbgAvailable] is
     * first set as a temporary active modality.
     */
    public fun checkStartSbg(setTempModality: Boolean = false) {
        viewModelScope.launch {
            if (setTempModality) {
                // If no modality is offered, the active modality is left unchanged.
                inStoreSwitcher.isSbgAvailable().second?.let {
                    userModalityManager.setActiveModality(activeModality = it, onlyLocal = true)
                }
            }
            checkSbgSession()
            // Order matters: only the first true check posts a state. Each on… handler sets its
            // flag and calls checkStartSbg again, so the flow moves forward one step per user
            // action. The closed check comes after store confirmation, T&Cs and recent payment, so
            // those can still be shown at a closed store.
            when {
                shouldShowConfirmedStore() -> showConfirmedStore()
                shouldShowTermsAndConditions() -> postSbgButtonLiveData(SbgEntranceState.ShowTermsAndConditions)
                shouldShowRecentPayment() -> postSbgButtonLiveData(SbgEntranceState.RecentPaymentAvailable)
                // isSbgClosed reads the configuration cached by checkSbgSession.
                // checkConfigurationStatus fetches it again before posting; if the store now
                // reports open, it runs these checks again so onboarding, loyalty and the lite
                // warning are still offered.
                isSbgClosed() -> checkConfigurationStatus()
                shouldShowOnBoarding() -> postSbgButtonLiveData(SbgEntranceState.ShowOnBoarding)
                shouldShowRegisterForLoyalty() ->
                    postSbgButtonLiveData(SbgEntranceState.LoyaltyRegistration)
                shouldShowSbgLiteWarning() -> handleLiteWarning()
                else -> launchSbg()
            }
        }
    }

    private suspend fun checkSbgSession() {
        val storeId = userModalityManager.activeModality?.storeId.toString()
        // A new session starts when the store differs from the session's store, no session id
        // exists, or bag items have expired.
        if (shouldCreateNewSession(storeId)) {
            // The bag is cleared before the new session is recorded, so items from the previous
            // session or store are not carried into it.
            sbgBagManager.deleteAllItemsFromBagRepository(false)
            sbgCurrentSessionPreferences.createNewShoppingSession(storeId)
        }
        // This fetches only when nothing is cached, so one view model normally requests the
        // configuration once.
        callSbgConfiguration()
    }

    private suspend fun shouldCreateNewSession(storeId: String): Boolean {
        return storeId != sbgCurrentSessionPreferences.getCurrentShoppingSessionStore() ||
            !sbgCurrentSessionPreferences.doesShoppingSessionIdExist() ||
            sbgBagManager.areBagItemsExpired()
    }

    private fun showConfirmedStore() {
        // With no active modality, the modal receives an empty name.
        val vanityName = userModalityManager.activeModality?.customerDisplayString ?: ""
        postSbgButtonLiveData(
            SbgEntranceState.ConfirmStore(vanityName)
        )
    }

    private suspend fun launchSbg() {
        // Both caches are loaded before LaunchSbg is posted, so the SBG UI starts with them
        // filled.
        productCacheRepository.loadProductCache()
        sbgExceptionsCacheRepository.loadExceptionsCache()
        postSbgButtonLiveData(SbgEntranceState.LaunchSbg)
    }

    private fun handleLiteWarning() {
        // The flag is stored before the modal is posted. Later checks in this session skip the
        // warning and reach launchSbg.
        sbgCurrentSessionPreferences.setHasLiteMessageBeenConfirmed(true)
        postSbgButtonLiveData(SbgEntranceState.SbgLiteModal)
    }

    /**
     * Updates preferences once T&Cs have been accepted for the session, then calls
     * [checkStartSbg] again.
     */
    public fun onAcceptTermsAndConditions() {
        sbgCurrentSessionPreferences.setTermsAndConditionsShown(true)
        checkStartSbg()
    }

    /**
     * Updates preferences once onboarding has been seen for the session, then calls
     * [checkStartSbg] again.
     */
    public fun onOnBoardingSeen() {
        sbgCurrentSessionPreferences.setOnBoardingModalShown(true)
        checkStartSbg()
    }

    /**
     * Check other SBG user constraints once the store confirmation is complete
     */
    public fun onConfirmingStore() {
        sbgCurrentSessionPreferences.setHasStoreBeenConfirmed(true)
        checkStartSbg()
    }

    private suspend fun callSbgConfiguration() {
        // Stays null after a failed fetch or with no active modality, so the next check tries
        // again.
        if (sbgConfiguration == null) {
            updateSbgConfiguration()
        }
    }

    private suspend fun updateSbgConfiguration() {
        userModalityManager.activeModality?.let {
            val configurationResults = sbgConfigurationManager
                .getScanBagGoStoreConfiguration(it.storeId)
            // Any non-success result clears the cached configuration. isSbgClosed then returns
            // false, and the flow continues as if SBG were open.
            sbgConfiguration = when (configurationResults) {
                is SbgConfigurationManager.SbgConfigurationResults.Success ->
                    configurationResults.configuration.also { config ->
                        sbgCurrentSessionPreferences.setCurrentSessionConfigurations(config)
                    }
                else -> null
            }
        }
    }

    private suspend fun checkConfigurationStatus() {
        updateSbgConfiguration()

        if (isSbgClosed()) {
            sendSbgClosedAnalytic()
            // An empty message is posted when the configuration has no closed-status text.
            val message = sbgConfiguration?.esbgClosedStatusMessage ?: ""
            postSbgButtonLiveData(
                SbgEntranceState.SbgIsClosed(
                    title = R.string.sbg_is_closed_title,
                    message = message,
                    buttonText = R.string.common_ok
                )
            )
        } else {
            checkStartSbg()
        }
    }

    private fun postSbgButtonLiveData(action: SbgEntranceState) {
        // postValue may be called from a coroutine on any thread. If several values are posted
        // before the main thread runs, only the last one is delivered.
        mutableEntranceLiveData.postValue(action)
    }

    /**
     * Determines if SBG is closed based on the non-forced configuration
     *
     * @return true if a configuration is present and reports SBG as not open
     */
    private fun isSbgClosed() = !forceSBGOn() && sbgConfiguration?.isESBGOpen == false

    /**
     * When this toggle is on, isSbgClosed is always false, whatever the configuration reports.
     */
    private fun forceSBGOn() = configurationComponent.isFeatureToggleEnabled(
        FeatureSet.FeatureToggle.FEATURE_TOGGLE_FORCE_ENHANCED_SCAN_BAG_GO
    )

    private fun isESBGLightActive(): Boolean {
        // A null configuration is never treated as LITE, so no lite warning is shown without one.
        return sbgConfiguration?.esbgVersion == EsbgVersion.LITE
    }

    private fun shouldShowConfirmedStore(): Boolean {
        return !sbgCurrentSessionPreferences.getHasStoreBeenConfirmed()
    }

    private fun shouldShowTermsAndConditions(): Boolean {
        return !sbgCurrentSessionPreferences.isTermsAndConditionsShown()
    }

    private fun shouldShowRecentPayment(): Boolean {
        return sbgCurrentSessionPreferences.isRecentPaymentSummaryAvailable() &&
            !hasSkippedRecentPayment
    }

    private fun shouldShowSbgLiteWarning(): Boolean {
        return isESBGLightActive() && !sbgCurrentSessionPreferences.getHasLiteMessageBeenConfirmed()
    }

    private fun shouldShowOnBoarding(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.SBG_ON_BOARDING_VIDEO_URL
        ) &&
            !sbgCurrentSessionPreferences.isOnBoardingModalShown()
    }

    private fun shouldShowRegisterForLoyalty(): Boolean {
        val activeProfile = customerProfileRepository.getActiveProfile()
        // A missing profile counts the same as an empty card number and sends the user to loyalty
        // registration.
        return activeProfile?.loyaltyCardNumber.isNullOrEmpty()
    }

    /**
     * Held only in memory, so a new view model offers the recent payment step again.
     */
    private var hasSkippedRecentPayment = false

    /**
     * Skips the recent payment step for the lifetime of this view model so the flow does not loop
     * back to it, then calls [checkStartSbg] again.
     */
    public fun onSkipRecentPayment() {
        hasSkippedRecentPayment = true
        checkStartSbg()
    }

    /**
     * Sends an analytics event for when the selected store does not currently offer ESBG service.
     */
    private fun sendSbgClosedAnalytic() {
        val scenario = UserConstraintErrorScenario(
            componentName = ComponentName.ScanBagGo,
            pageName = AnalyticsPageName.Search.Scanner,
            errors = listOf(
                ErrorObject.UserConstraint(
                    category = AnalyticsObject.ErrorCategory.ScanBagGo,
                    description = sbgConfiguration?.esbgClosedStatusMessage ?: "",
                    endpoint = analyticHolder.getServiceErrorEventForFeature(
                        ErrorEventConstants.STORE_LOCATOR
                    )?.getEndPoint() ?: NO_RELEVANT_VALUE,
                    responseCode = analyticHolder.getServiceErrorEventForFeature(
                        ErrorEventConstants.STORE_LOCATOR
                    )?.getResponseCode() ?: NO_RESPONSE_CODE
                )
            )
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    companion object {
        /**
         * Fallbacks used in the closed analytic when no STORE_LOCATOR service error event is held.
         */
        const val NO_RELEVANT_VALUE = "no relevant value"
        const val NO_RESPONSE_CODE = "-1"
    }
}
