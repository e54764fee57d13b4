/*
 * Backs the in-store quick options screen through four LiveData streams: the option list, a
 * clipped coupon count, a one-shot exit event, and a pair of the modality label and pay
 * availability. Init registers forever-observers on the in-store detection and active modality
 * LiveData, and onCleared removes them. Every change to the option list goes through
 * setInStoreQuickOptions, which updates a field in step with the LiveData so that later filtering
 * starts from the current list. onViewResume sends the init-app scenario and starts a coroutine
 * that counts coupons, and exitInStoreMode stops detection before sending the exit scenario.
 */
package com.taltelin.mobile.instore.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ExitInStoreComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ExitInStoreScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ToggleItComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ToggleItScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.instore.service.InStoreExperienceDetection
import com.taltelin.mobile.instore.service.InStoreExperienceDetection.InStoreExperience
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * ViewModel for the in-store quick options.
 */
class InStoreQuickOptionsViewModel @Inject constructor(
    private val couponRepo: CouponRepo,
    private val configurationClient: ConfigurationClient,
    private val inStoreExperienceDetection: InStoreExperienceDetection,
    private val analyticsManager: AnalyticsManager,
    private val userModalityManager: UserModalityManager,
    private val inStoreSwitcher: InStoreSwitcher
) : ViewModel() {

    /**
     * Holds the full option list. It is set only through postValue, so observers receive each list
     * on the main thread some time after the call returns.
     */
    private val _currentQuickOptions = MutableLiveData<List<InStoreQuickOption>>()
    val currentQuickOptions: LiveData<List<InStoreQuickOption>> = _currentQuickOptions

    /**
     * Holds the size of the list returned by getMyCoupons for standard types only. It is posted
     * again after every onViewResume.
     */
    private val _clipperCouponCount = MutableLiveData<Int>()
    val clippedCouponCount: LiveData<Int> = _clipperCouponCount

    /**
     * Fires with no payload whenever detection reports ExitInStore.
     */
    private val _exitInStoreMode = SingleLiveEvent<Unit>()
    val exitInStoreMode: SingleLiveEvent<Unit> = _exitInStoreMode

    /**
     * The first value is the active modality's customerDisplayString. The second is
     * isTaltelinPayEnabled() as read when the modality changed, and it is not read again until the
     * next modality update.
     */
    private val _vanityNameTaltelinPayPair = MutableLiveData<Pair<String, Boolean>>()
    val vanityNameTaltelinPair: LiveData<Pair<String, Boolean>> = _vanityNameTaltelinPayPair

    /**
     * Written synchronously before each post, so it is the list that filtering builds on.
     */
    private var latestQuickOptions: List<InStoreQuickOption> = emptyList()

    private val inStoreQuickOptions: List<InStoreQuickOption>
        get() {
            // Reads the last list handed to setInStoreQuickOptions rather than the LiveData value,
            // since postValue in init lands later on the main thread.
            return latestQuickOptions
        }

    /**
     * Only ExitInStore is acted on, and every other InStoreExperience value is ignored. Because
     * this observer is registered with observeForever, it runs whatever the view's lifecycle state
     * until onCleared.
     */
    private val inStoreExperienceObserver = Observer<InStoreExperience> {
        when (it) {
            is InStoreExperience.ExitInStore -> {
                _exitInStoreMode.call()
            }
        }
    }

    /**
     * A null modality is skipped, which leaves the previously posted pair in place.
     */
    private val inStoreModalityObserver = Observer<Modality> {
        it?.let {
            getVanityNameAndTaltelinPayAvailability(it)
        }
    }

    init {
        // With observeForever, any value these LiveData already hold is delivered immediately, so
        // both observers can run during init.
        inStoreExperienceDetection.inStoreExperienceLiveData.observeForever(inStoreExperienceObserver)

        userModalityManager.activeModalityLiveData.observeForever(inStoreModalityObserver)

        // Starts with six options: Search, Coupons, TaltelinPay, PriceCheck, ShoppingList, PlusCard.
        setDefaultInStoreQuickOptions()
    }

    /**
     * The field is assigned before the post so that an update made right after this call sees the
     * new list even before observers do.
     */
    private fun setInStoreQuickOptions(quickOptions: List<InStoreQuickOption>) {
        latestQuickOptions = quickOptions
        _currentQuickOptions.postValue(quickOptions)
    }

    override fun onCleared() {
        super.onCleared()
        // Both removals must match the observeForever calls in init. Otherwise the upstream
        // LiveData keep this ViewModel and its observers alive after it is cleared.
        inStoreExperienceDetection.inStoreExperienceLiveData.removeObserver(inStoreExperienceObserver)
        userModalityManager.activeModalityLiveData.removeObserver(inStoreModalityObserver)
    }

    /**
     * Kick off the initial requests
     */
    fun onViewResume() {
        // Each resume sends the scenario again and starts a new coupon request. If requests
        // overlap, each one posts its own count, and the one that finishes last wins.
        sendInitAppAnalytics()
        getClippedCouponsCount()
    }
    /**
     * Gets shopping mode vanity name and krogerpay availability, and sends to subscribers
     */
    private fun getVanityNameAndTaltelinPayAvailability(modality: Modality) {
        val modalityLabel = modality.customerDisplayString
        val taltelinPay = inStoreSwitcher.isTaltelinPayEnabled()
        _vanityNameTaltelinPayPair.postValue(modalityLabel to taltelinPay)
    }

    /**
     * The order of the adds is the order of the posted list.
     */
    private fun setDefaultInStoreQuickOptions(){
        val quickOption = mutableListOf<InStoreQuickOption>()
        quickOption.add(InStoreQuickOption(InStoreQuickOptionType.Search))
        quickOption.add(InStoreQuickOption(InStoreQuickOptionType.Coupons))
        quickOption.add(InStoreQuickOption(InStoreQuickOptionType.TaltelinPay))
        quickOption.add(InStoreQuickOption(InStoreQuickOptionType.PriceCheck))
        quickOption.add(InStoreQuickOption(InStoreQuickOptionType.ShoppingList))
        quickOption.add(InStoreQuickOption(InStoreQuickOptionType.PlusCard))

        setInStoreQuickOptions(quickOption)
    }
    /**
     * To update taltelin pay option availability
     */
    fun updateInStoreQuickOptions(isTaltelinPayAvailable : Boolean) {
        // This only ever removes the TaltelinPay option. Passing true does not add it back once it
        // has been filtered out, because the defaults are set only in init.
        if (!isTaltelinPayAvailable){
            // For example, with the six defaults, passing false posts five options without
            // TaltelinPay. Passing false again filters nothing and posts the same five.
            setInStoreQuickOptions(
                inStoreQuickOptions.filterNot { it.type == InStoreQuickOptionType.TaltelinPay }
            )
        }
    }

    /**
     * The flag is read from configuration on every access and is not cached.
     */
    val isSearchRewriteEnabled: Boolean
        get() = configurationClient.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE)

    /**
     * Gets the number of clipped coupons and sends it to subscribers
     */
    private fun getClippedCouponsCount() = viewModelScope.launch {
        // Empty filters, an empty query, sort option 0 and shouldFilterExpiredCoupons false mean
        // that expired standard coupons are counted too. The coroutine runs in viewModelScope, so
        // it is cancelled when the ViewModel is cleared.
        val coupons = couponRepo.getMyCoupons(
            selectedFilters = emptyList(),
            selectedSortOptions = 0,
            searchQuery = "",
            selectedClicklistFilterOption = false,
            shouldFilterExpiredCoupons = false,
            types = CouponRepo.TYPES_STANDARD_ONLY
        )
        // Only the number of coupons is published, not the coupons themselves.
        _clipperCouponCount.postValue(coupons.size)
    }

    /**
     * Leaves the in-store experience
     */
    fun exitInStoreMode(manualExit: Boolean = true) {
        // manualExit defaults to true, and the exit scenario is sent only after
        // stopInStoreExperience returns.
        inStoreExperienceDetection.stopInStoreExperience(manualExit = manualExit)
        sendExitInStoreAnalytics()
    }

    private fun sendInitAppAnalytics() {
        InitAppScenario(AnalyticsPageName.HomePages.InStore).also {
            analyticsManager.sendScenarioAnalytics(it)
        }
    }

    /**
     * All four arguments are forwarded unchanged, so callers decide the page, component, context
     * and exit type.
     */
    fun sendStartNavigationAnalytics(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        usageContext: UsageContext,
        exitApp: StartNavigateExitApp
    ) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName,
                componentName,
                usageContext,
                exitApp
            )
        )
    }

    /**
     * Only the toggle state comes from the caller. The page is always the InStore home page and
     * the component is always the store mode drawer.
     */
    fun sendDrawerToggleAnalytics(toggleState: AnalyticsObject.ToggledState) {
        ToggleItScenario(
            pageName = AnalyticsPageName.HomePages.InStore,
            component = ToggleItComponent.StoreModeDrawer,
            toggledState = toggleState
        ).also { analyticsManager.sendScenarioAnalytics(it) }
    }

    /**
     * Reports the exit from the InStore home page with the store mode drawer as the component,
     * whether or not the exit was manual.
     */
    private fun sendExitInStoreAnalytics() {
        ExitInStoreScenario(
            AnalyticsPageName.HomePages.InStore,
            null,
            ExitInStoreComponent.StoreModeDrawer
        ).also { analyticsManager.sendScenarioAnalytics(it) }
    }
}
