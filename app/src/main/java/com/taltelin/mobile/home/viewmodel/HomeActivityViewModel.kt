package com.taltelin.mobile.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.alerts.ImportantAlertDataSource
import com.taltelin.mobile.analytics.EspotAnalyticsWrapper
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.HomePages
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectCategoryScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.espot.ESpotType
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotService
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.krogerpay.TaltelinPayUser
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * View model that contains logic for the home screen.
 *
 * @property espotAnalyticsWrapper espot analytics wrapper class.
 * @property myPurchasesInteractor that provides the past purchase information.
 */
@Suppress("LongParameterList")
public class HomeActivityViewModel @Inject constructor(
    private val espotAnalyticsWrapper: EspotAnalyticsWrapper,
    private val myPurchasesInteractor: MyPurchasesInteractor,
    private val preferencesManager: TaltelinPreferencesManager,
    private val espotService: EspotService,
    private val importantAlertDataSource: ImportantAlertDataSource,
    private val configurationClient: ConfigurationClient,
    private val analyticsManager: AnalyticsManager,
    private val userManager: TaltelinUserManagerComponent,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val taltelinPayUser: TaltelinPayUser,
    private val customerProfileRepository: CustomerProfileRepository,
    private val inStoreSwitcher: InStoreSwitcher,
    private val inStoreComponentUtils: InStoreComponentUtils
) : ViewModel() {

    private val _cardEspotLiveList = MutableLiveData<List<Espot>>()
    private val _bannerEspotsLiveList = MutableLiveData<List<Espot>>()

    /**
     * Contains live data of list of card espots fetched from EspotService
     */
    public val cardEspotLiveList: LiveData<List<Espot>> = _cardEspotLiveList

    /**
     * Contains live data of list of banner espots fetched from EspotService
     */
    public val bannerEspotsLiveList: LiveData<List<Espot>> = _bannerEspotsLiveList

    private val _shouldShowModalityDialog = MutableLiveData<Boolean>()

    /**
     * Live data for updating modality Awareness dialog visibility status.
     */
    public val shouldShowModalityDialog: MutableLiveData<Boolean> = _shouldShowModalityDialog

    private val _switchToInStoreMode = MutableLiveData<Boolean>()

    /**
     * starts in store mode or return to delivery/in store.
     */
    public val switchToInStoreMode: LiveData<Boolean> = _switchToInStoreMode

    private val _exitInStore = SingleLiveEvent<Boolean>()

    /**
     * Emits when in store mode is exited, with whether the exit was manual.
     */
    val exitInStore: SingleLiveEvent<Boolean> = _exitInStore

    /**
     * Initiating the fetching of Espot List
     */
    public fun start() {
        fetchEspotList()
    }

    public fun addHomeModalityOrInStoreQuickOptions() {
        // In-store mode turns on only when both the feature check and the in-store check pass.
        // Otherwise false is posted.
        switchToInStoreMode(inStoreSwitcher.isEggPlantEnabled() && inStoreSwitcher.isInStore())
    }

    /**
     * Runs asynchronously on Viewmodel scope
     */
    private fun fetchEspotList() = viewModelScope.launch {
        // Cards and banners are split from the same fetched list, so both come from one service
        // response.
        val espots = espotService.getHomeScreenEspots()
        fetchCardEspotList(espots)
        fetchBannerEspotList(espots)
    }

    /**
     * A null espot list posts null rather than an empty list, so observers must handle null.
     */
    private fun fetchCardEspotList(espots: List<Espot>?) {
        _cardEspotLiveList.postValue(
            espots?.filter { espot ->
                espot.type == ESpotType.CARD
            }?.map { espot ->
                espot.copy(position = espot.position.minus(1))
            }
        )
    }

    private fun fetchBannerEspotList(espots: List<Espot>?) {
        _bannerEspotsLiveList.postValue(
            espots?.filter { espot ->
                espot.type == ESpotType.BANNER
            }
        )
    }

    /**
     * Make setSbgActive false after using it for analytics.
     */
    public fun resetSbgAnalyticPreferences() {
        // This is called after the flag has been used for analytics, so it does not carry into
        // later events.
        inStoreComponentUtils.setSbgActive(false)
    }

    /**
     * Send client analytics for the espots that were clicked by the user.
     * @param espot the type of espot that was clicked
     * @param componentName passing the name of espot being clicked in Analytics as a UsageContext type.
     * @param zeroBasedPosition the index of the card in the list of cards or the index of the row.
     */
    public fun sendEspotClickAnalytics(
        espot: Espot,
        componentName: EspotComponent,
        zeroBasedPosition: Int? = null
    ) {
        // Every click is reported against the Home page. The position may be null when no index
        // applies.
        espotAnalyticsWrapper.sendEspotClickAnalytics(
            espot,
            HomePages.Home,
            componentName,
            zeroBasedPosition
        )
    }

    /**
     * Send client analytics for the espots that were seen by the user.
     * @param espot the type of espot that was viewed
     * @param componentName passing the name of espot being clicked in Analytics as a MakeAGoodImpressionComponent type.
     * @param zeroBasedPosition the index of the card in the list of cards or the index of the row.
     */
    public fun sendEspotLoadAnalytics(
        espot: Espot,
        componentName: MakeAGoodImpressionComponent,
        zeroBasedPosition: Int? = null
    ) {
        espotAnalyticsWrapper.sendEspotLoadAnalytics(
            espot,
            HomePages.Home,
            componentName,
            zeroBasedPosition
        )
    }

    /**
     * Send client analytics for the espots that were seen by the user.
     * @param espot the type of espot that was viewed
     * @param componentName passing the name of espot being clicked in Analytics as a MakeAGoodImpressionComponent type.
     * @param duration the time spent on espot.
     * @param zeroBasedPosition the index of the card in the list of cards or the index of the row.
     */
    public fun sendEspotEndAnalytics(
        espot: Espot,
        componentName: MakeAGoodImpressionComponent,
        duration: Int,
        zeroBasedPosition: Int? = null
    ) {
        espotAnalyticsWrapper.sendEspotEndAnalytics(
            espot,
            HomePages.Home,
            componentName,
            duration,
            zeroBasedPosition
        )
    }

    /**
     * If the shouldShowModalityDialogPref is high then we should display the modality
     * awareness dialog on Home Screen and reset the pref. If it's low then we should check if the past purchase
     * summary's top summary has an order ID different from what was previously stored.
     */
    public fun updateModalityAwarenessDialogStatus() {
        // The flag is cleared right after it is read, so one set flag shows the dialog once.
        if (preferencesManager.getBoolean(SHOULD_SHOW_MODALITY_AWARENESS_DIALOG, false)) {
            _shouldShowModalityDialog.postValue(true)
            preferencesManager.setBoolean(SHOULD_SHOW_MODALITY_AWARENESS_DIALOG, false)
        } else {
            loadPastPurchasesWithTimeout()
        }
    }

    /**
     * Loads the past purchases and starts a 2 second timeout after which the
     * dialog status is set to false.
     */
    private fun loadPastPurchasesWithTimeout() {
        loadPastPurchases()
        // This timer runs on its own, apart from loadPastPurchases. After
        // PAST_PURCHASES_SOFT_TIMEOUT (2000 ms) it posts false whatever the load has done by then.
        viewModelScope.launch {
            delay(PAST_PURCHASES_SOFT_TIMEOUT)
            _shouldShowModalityDialog.postValue(false)
        }
    }

    /**
     * Check if the Savings Center Modal Onboarding should be shown over the modality awareness dialog
     */
    public fun checkSavingsCenterAlertForDialogPriority(): Boolean {
        // Savings Center onboarding takes priority only when its bootstrap feature is on and the
        // onboarding has not been seen.
        val isFeatureEnabled = configurationClient.isBootstrapFeatureEnabled(
            BootstrapFeature.SAVINGS_CENTER
        )
        val hasSeenOnboarding = preferencesManager.getBoolean(
            "HAS_SEEN_SAVINGS_CENTER_ONBOARDING_PREFS_KEY",
            false
        )
        return (isFeatureEnabled && !hasSeenOnboarding)
    }

    /**
     * Retrieves Past Purchases information
     * Marks off the current orderID for modality purposes
     */
    private fun loadPastPurchases() = viewModelScope.launch {
        // runCatching catches every Throwable the interactor throws, including coroutine
        // cancellation, so a failed load never escapes this coroutine.
        val orderSummary = runCatching {
            myPurchasesInteractor.getUnfilteredKCPOrderSummaries()
        }
        if (orderSummary.isSuccess) {
            val orderSummaryPastPurchases = orderSummary.getOrThrow()
            val filteredList = orderSummaryPastPurchases.filter {
                // Only completed e-commerce orders count. The first entry left after filtering is
                // treated as the top summary, so the order of the interactor's list matters.
                it.status == OrderStatus.COMPLETE && it.isEComm
            }
            // Store order ID of current top summary and do not show
            // modality awareness dialog if top summary is the same as seen before.
            val currentOrderId = preferencesManager.getString(LAST_ECOMM_ORDER_ID, DEFAULT_ORDER_ID)
            val topSummaryOrderId = filteredList.firstOrNull()?.orderNo ?: currentOrderId

            // The dialog is considered only when the top completed e-commerce order differs from
            // the last one recorded.
            if (topSummaryOrderId != currentOrderId) {
                // A null value means nothing has been posted yet, so the dialog is shown now. Once
                // any value is set, for example the false from the timeout, the result is saved in
                // the preference instead, so the next call to updateModalityAwarenessDialogStatus
                // shows the dialog.
                if (_shouldShowModalityDialog.value == null) {
                    _shouldShowModalityDialog.postValue(true)
                } else {
                    preferencesManager.setBoolean(SHOULD_SHOW_MODALITY_AWARENESS_DIALOG, true)
                }
                // Recording the new top order ID means the same order does not trigger the dialog
                // again on later checks.
                preferencesManager.setString(LAST_ECOMM_ORDER_ID, topSummaryOrderId)
            }
        }
        // A failed load always hides the dialog. The stored order ID and the preference stay as
        // they were.
        if (orderSummary.isFailure) {
            _shouldShowModalityDialog.postValue(false)
        }
    }

    /**
     * Sends when a user selects a Department
     */
    public fun sendSelectCategoryAnalytics(index: Int, categoryName: String) {
        val scenario = SelectCategoryScenario(
            HomePages.Home,
            ComponentName.Home,
            index + 1, // One-based position of the category.
            categoryName
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Sends an analytics scenario for navigation.
     * @param message The departments screen that we are navigating to.
     */
    public fun sendAnalyticsForNavigateToViewAllDepartmets(message: String) {
        val scenario = StartNavigateScenario(
            HomePages.Home,
            ComponentName.ShopDepartments,
            UsageContext.Custom(message),
            StartNavigateExitApp.IsNotLeavingApp
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Alerts messages feature flag
     */
    public fun isAlertMessagesFeatureEnabled(): Boolean {
        // The alert needs text that is not blank and must not have been shown yet. The shown flag
        // lives in the companion object, so it is shared by every instance of this view model.
        return importantAlertDataSource.importantAlert()?.isNotBlank() == true &&
            !isImportantAlertShown
    }

    private fun isMobilePhoneVerified(): Boolean {
        // A missing active profile counts as not verified.
        return customerProfileRepository.getActiveProfileBlocking()?.isMobilePhoneVerified() == true
    }

    public fun shouldShowTwoFactorHomeModalDialog(): Boolean {
        // Every condition must hold: the modal has not been seen, the TALTELIN_PAY feature is on,
        // and the user is authenticated, not a new pay user, and has no verified mobile phone.
        return (
            !(
                taltelinPreferencesManager.getBoolean(
                    "HAS_SEEN_TWO_FACTOR_MODAL_PREFS_KEY",
                    false
                )
                ) &&
                configurationClient.isBootstrapFeatureEnabled(BootstrapFeature.TALTELIN_PAY) &&
                userManager.isAuthenticated && !taltelinPayUser.isNewUser() && !isMobilePhoneVerified()
            )
    }

    public val isSearchRewriteToggleEnabled: Boolean get() {
        return configurationClient.isBootstrapFeatureEnabled(
            BootstrapFeature.SEARCH_REWRITE
        )
    }
    public fun switchToInStoreMode(isInStore: Boolean = false) {
        _switchToInStoreMode.postValue(isInStore)
    }

    /**
     * send exit to modality
     */
    public fun onInStoreExit(manualExit: Boolean = true) {
        // The exit is posted first and in-store mode is then posted as false, so
        // switchToInStoreMode does not keep a stale true.
        _exitInStore.postValue(manualExit)
        // make sure this is reset.
        switchToInStoreMode(false)
    }

    public fun isPharmacyFeatureToggleEnabled(): Boolean {
        return configurationClient.isBootstrapFeatureEnabled(
            BootstrapFeature.PHARMACY_FEATURE_ID
        )
    }

    public companion object {
        const val LAST_ECOMM_ORDER_ID = "LAST_ECOMM_ORDER_ID"

        const val SHOULD_SHOW_MODALITY_AWARENESS_DIALOG = "SHOULD_SHOW_MODALITY_AWARENESS_DIALOG"
        private const val DEFAULT_ORDER_ID = "0"

        // Delay after which the modality dialog status is set to false.
        const val PAST_PURCHASES_SOFT_TIMEOUT = 2000L

        /**
         * This is shared across all instances because it sits in the companion object, not per
         * screen.
         */
        public var isImportantAlertShown: Boolean = false
    }
}
