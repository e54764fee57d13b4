/*
 * Backs the savings center landing screen: it resolves the postal code of the user's store,
 * triggers navigation, and reports analytics and telemetry. The postal code comes from the active
 * modality's store details when present, or from a store lookup otherwise. It is posted to
 * storePostalCode and reaches the UI through storePostalCodeLiveEvent, which replaces null with
 * "N/A". A lookup starts on each findStorePostalCode call and again whenever an observed network
 * status becomes Available. The banner click handlers and the onboarding callback all send
 * destinations into one broadcast channel, which the screen collects as navigationFlow.
 */
package com.taltelin.mobile.savings.landing.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.components.network_notification.NetworkMonitor
import com.taltelin.mobile.components.network_notification.NetworkStatus
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.analytics.scenario.StartNavigateDomainScenario
import com.taltelin.mobile.coupon.cashback.analytics.model.CashBackAnalyticsAction
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding
import com.taltelin.mobile.coupon.onboarding.model.CashBackAwarenessOnboardingAction
import com.taltelin.mobile.coupon.onboarding.model.OnboardingFeature
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.storelocator.StoreRepo
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch

/**
 * Class is used to interact with Savings Center Landing feature
 *
 * @property userModalityManager retrieves the user's active modality
 * @property taltelinContext holds information about the app context
 * @property storeRepo used to fetch store details
 */
internal class SavingsCenterViewModel @Inject internal constructor(
    networkMonitor: NetworkMonitor,
    private val userModalityManager: UserModalityManager,
    private val taltelinContext: TaltelinContext,
    private val storeRepo: StoreRepo,
    private val analyticsManager: AnalyticsManager,
    val toggles: Toggles,
    private val featureOnboarding: FeatureOnboarding,
    private val telemeter: Telemeter,
    private val taltelinUserManagerComponent: TaltelinUserManagerComponent
) : ViewModel() {

    /**
     * The screens the landing page can navigate to; both are objects, so collectors can compare
     * them by identity.
     */
    sealed class SavingsCenterDestination {
        object CashBackCarousel : SavingsCenterDestination()
        object SavingsCenterEducation : SavingsCenterDestination()
    }

    /**
     * Holds at most one undelivered destination per subscriber. offer never suspends: if a
     * subscriber's buffer is full, it returns false and the destination is dropped, and every
     * caller here ignores that result.
     */
    private val navigationChannel = BroadcastChannel<SavingsCenterDestination>(1)

    /**
     * Each collector opens its own subscription, so destinations offered while nothing is
     * collecting are lost rather than replayed.
     */
    val navigationFlow = navigationChannel.asFlow()

    /**
     * Store postal code changes, any subscriber gets notified
     */
    val storePostalCode: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * Runs on the main thread for every posted value: a posted "12345" passes through unchanged,
     * while a posted null becomes "N/A".
     */
    val storePostalCodeLiveEvent: LiveData<String?> = Transformations.map(storePostalCode) {
        val postalCodeNA = "N/A"
        it ?: postalCodeNA
    }

    /**
     * Observes the network status and refetches the postal code once the network is available
     */
    val networkStatusLiveData = Transformations.map(networkMonitor) { networkStatus ->
        networkStatusChanged(networkStatus)
    }

    /**
     * Only Available starts a refetch; every other status is ignored. The mapping produces Unit,
     * and it runs only while networkStatusLiveData has an active observer.
     */
    private fun networkStatusChanged(networkStatus: NetworkStatus) {
        if (networkStatus == NetworkStatus.Available) {
            fetchPostalCode()
        }
    }

    private fun fetchPostalCode() {
        findStorePostalCode()
    }

    /**
     * Returns the mapped LiveData at once, before the coroutine has posted anything, so callers
     * must observe the result. Each call starts a new lookup, and postValue delivers only the
     * latest value if several are posted before the main thread handles them.
     */
    fun findStorePostalCode(): LiveData<String?> {
        viewModelScope.launch {
            val activeModality = userModalityManager.activeModality
            val storeDetails = activeModality?.storeDetails
            if (storeDetails != null) {
                storePostalCode.postValue(storeDetails.address.postalCode)
            } else {
                // The active modality is read again for the division and store numbers, with
                // fallbacks used when no modality is active.
                val response = storeRepo.storeLookup(
                    taltelinContext.banner.bannerKey,
                    userModalityManager.activeModality?.divisionNumber ?: "",
                    userModalityManager.activeModality?.storeNumber ?: ""
                )
                when (response) {
                    is StoreRepo.StoreLookupResult.Success -> {
                        val storeContract = response.storeContract
                        // When the address is null, nothing is posted and
                        // observers keep their previous value.
                        if (storeContract.address != null) {
                            storePostalCode.postValue(response.storeContract.address.postalCode)
                        }
                    }
                    is StoreRepo.StoreLookupResult.StoreLookupFailed -> {
                        // A failed lookup posts null, which observers of storePostalCodeLiveEvent
                        // see as "N/A".
                        storePostalCode.postValue(null)
                    }
                }
            }
        }
        return storePostalCodeLiveEvent
    }

    /**
     * Cash back awareness banner clicked
     */
    fun onCashBackAwarenessBannerClicked() {
        // The destination is offered before the telemetry is recorded, so the scenario is recorded
        // even when the offer is dropped.
        navigationChannel.offer(SavingsCenterDestination.CashBackCarousel)
        telemeter.record(
            StartNavigateDomainScenario(
                CouponPage.SavingsCenterCashBackBanner,
                CashBackAnalyticsAction.NavigateToCashBackCarousel,
                null
            )
        )
    }

    /**
     * Savings center education banner clicked
     */
    fun onSavingsCenterEducationBannerClicked() {
        // Unlike the cash back banner, this click records no telemetry.
        navigationChannel.offer(SavingsCenterDestination.SavingsCenterEducation)
    }

    /**
     * Fires analytics page load scenario
     */
    fun firePageLoadAnalytic(pageName: AnalyticsPageName) {
        // Reports the page load as an InitAppScenario for the given page.
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(pageName)
        )
    }

    /**
     * Fires start navigate
     */
    fun fireStartNavigateEvent(pageName: AnalyticsPageName, componentName: ComponentName, usageContext: UsageContext) {
        // Always marks the navigation as staying inside the app.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName,
                componentName,
                usageContext,
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Starts the cash back awareness onboarding, navigating to the cash back carousel when requested
     */
    fun startOnboarding() = viewModelScope.launch {
        // Returns the launched Job; the session runs in viewModelScope and is cancelled when the
        // ViewModel is cleared.
        featureOnboarding.startSession {
            // Only the ViewCashBackDeals action navigates, to the same carousel as the banner
            // click; other onboarding actions cause no navigation.
            launch(OnboardingFeature.CashBackAwareness) { action ->
                if (action == CashBackAwarenessOnboardingAction.ViewCashBackDeals) {
                    navigationChannel.offer(SavingsCenterDestination.CashBackCarousel)
                }
            }
        }
    }

    /**
     * Checks whether the user is authenticated
     */
    fun checkAuthentication() = taltelinUserManagerComponent.isAuthenticated()
}
