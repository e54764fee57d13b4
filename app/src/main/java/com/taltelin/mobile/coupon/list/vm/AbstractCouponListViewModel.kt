package com.taltelin.mobile.coupon.list.vm

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.bedrock.telemetry.recordNamed
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.components.carousel.analytics.ProductCarouselPageScope
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsAction
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsSearch
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsSection
import com.taltelin.mobile.coupon.analytics.scenario.CustomerFacingServiceErrorDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.FilterItemsDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.LoadCashBackDealDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.LoadCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.StartNavigateDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.UnloadCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.common.model.CouponExpansionState
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.common.vm.AbstractCouponViewModel
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCustomerFacingServiceError
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithFilterItems
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCashBackDeal
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCoupon
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithProducts
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithUnloadCoupon
import com.taltelin.mobile.coupon.list.model.CouponError
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.OpenQualifyingProductsData
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.model.QualifyingProductType
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.digitalcoupons.model.state.StatefulCoupon
import com.taltelin.mobile.digitalcoupons.service.exceptions.AlreadyAddedException
import com.taltelin.mobile.digitalcoupons.util.toCoupon
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.util.app.ApplicationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Manages events and state for the list of coupons.
 *
 * @param PageScope The [AnalyticsScopeWithCoupons] used for analytics tracking.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("LongParameterList")
abstract class AbstractCouponListViewModel<PageScope : AnalyticsScopeWithCoupons> :
    AbstractCouponViewModel<PageScope>() {

    /**
     * Hook for implementing classes to indicate if the pickup and delivery toggle is enabled or not.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal open val isPickupAndDeliveryToggleEnabled = false

    /**
     * Reported as columnCount in section analytics.
     */
    internal var spanCount: Int = 1

    /**
     * If a list of items for a coupon has been loaded after a user clicks on a coupon, it
     * will be stored here for future recreation of the [CouponList].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @Volatile
    internal var openQualifyingProductsData: OpenQualifyingProductsData? = null

    /**
     * Analytics promotion category name.
     */
    var promotionCategoryName: String? = null

    /**
     * Contains any coupon UI errors that should be shown to the user. These errors
     * don't correspond to the coupon being in an error state, but are instead
     * used to provide one-time feedback to users for things like adding
     * and removing coupons.
     */
    @VisibleForTesting
    internal val couponErrors: MutableMap<String, CouponError> = ConcurrentHashMap()

    /**
     * Used to communicate navigation requests along with their launching callbacks.
     */
    private val navigationEventChannel =
        BroadcastChannel<Pair<CouponNavigationDestination, (Fragment?, Activity?, Context?) -> Unit>>(1)

    /**
     * Lazy because couponRepository is abstract and only set once the subclass has finished
     * construction; reading it in this base initializer would see it unset. associateBy keeps the
     * last entry when two pending coupons share a couponId.
     */
    private val pendingCouponFlow by lazy { couponRepository.pendingCouponFlow.map { pairs -> pairs.associateBy { it.id } } }

    /**
     * Used to communicate when the user has sent a query which changes the coupons list.
     * Setting this to true will ensure that only a single "Filter" event is fired.
     */
    private val filterItemsEventUpdateChannel = ConflatedBroadcastChannel(false)

    /**
     * Used to consume whether the a filter event has been fired.
     * To communicate that a filter event has been fired, update [filterItemsEventUpdateChannel]
     * with `true`. Repeated values are not emitted.
     */
    val filterItemsEventUpdateFlow: Flow<Boolean> =
        filterItemsEventUpdateChannel
            .asFlow()
            .distinctUntilChanged()

    /** Update trigger channel for coupons
     * Sending Unit to this channel will trigger a coupons list manual hot refresh.
     */
    private val updateTrigger = BroadcastChannel<Unit>(1)

    /**
     * Triggers a refresh on the coupons list (without touching the network - should only
     * update the UI with any local state changes).
     */
    private val updateTriggerFlow: Flow<Unit> = updateTrigger.asFlow().onStart { emit(Unit) }

    /**
     * Whether promotion filtering should be applied.
     */
    open val applyPromotionFiltering: Boolean = true

    /**
     * Provides scope if it supports [AnalyticsScopeWithFilterItems], or returns `null` otherwise.
     */
    private val filterItemsScope: AnalyticsScopeWithFilterItems? get() = scope as? AnalyticsScopeWithFilterItems

    /**
     * Provides scope if it supports [AnalyticsScopeWithProducts], or returns `null` otherwise.
     */
    private val productsScope: AnalyticsScopeWithProducts? get() = scope as? AnalyticsScopeWithProducts

    /**
     * Returns current coupons analytics state, which is representative of the current UI state.
     * Section data is added when coming from the coupons section, and if no search data is set,
     * search data is built from the current [queryText].
     */
    override val analytics: CouponAnalytics
        get() {
            val currentAnalytics = super.analytics

            return currentAnalytics.copy(
                couponSectionData = if (currentAnalytics.isFromCouponsSection) {
                    CouponAnalyticsSection(
                        isPickupAndDeliveryToggleEnabled = isPickupAndDeliveryToggleEnabled,
                        spanCount = spanCount,
                    )
                } else {
                    null
                },
                searchData = super.analytics.searchData ?: queryText?.let { CouponAnalyticsSearch(it) },
            )
        }

    /**
     * Broadcasts an event to navigate to a specific page, along with a launching callback.
     *
     * @see [CouponNavigationDestination]
     * @see [requestNavigation]
     */
    val navigationEventFlow: Flow<Pair<CouponNavigationDestination, (Fragment?, Activity?, Context?) -> Unit>>
        get() = navigationEventChannel.openSubscription()
            .consumeAsFlow()

    /**
     * Used to communicate a string that should be announced for accessibility.
     */
    private val accessibilityAnnouncementChannel = BroadcastChannel<String>(1)

    /**
     * Broadcasts an event that an accessibility announcement should be made with the given string.
     */
    val accessibilityAnnouncementFlow: Flow<String>
        get() = accessibilityAnnouncementChannel.openSubscription()
            .consumeAsFlow()

    /**
     * Flow of all updates for the search query entered by the user.
     * Will emit immediately with the current query.
     *
     * Only use this property for querying - hence the private modifier.
     * Use [queryText] for getting the current input value.
     * Use [setQueryText] for updating the text.
     */
    private val queryTextFlow: Flow<String?>
        get() = queryTextChannel.openSubscription()
            .consumeAsFlow()
            .onStart { emit(queryText) }

    /**
     * A conflated channel's offer does not suspend, and distinctUntilChanged on the flow hides
     * repeated values.
     */
    var filterItemsEventFired: Boolean
        get() = filterItemsEventUpdateChannel.value
        set(value) {
            filterItemsEventUpdateChannel.offer(value)
        }

    /** The currently active modality. If unknown, the default [ModalityType] is returned. */
    protected val activeModalityType: ModalityType
        get() = userModalityManager.activeModality?.modalityType ?: ModalityType.defaultModalityType

    /**
     * Control whether or not product carousels are shown and the modality type used to retrieve
     * product information.
     */
    open val qualifyingProductSupport: QualifyingProductSupport
        get() = QualifyingProductSupport.Supported(
            activeModalityType,
            null,
            null,
            QualifyingProductType.CAROUSEL,
        )

    /**
     * Returns `true` if the active user has a shopper card.
     */
    protected suspend fun hasShopperCard(): Boolean = withContext(Dispatchers.IO) {
        (customerProfileRepository.activeProfile?.authenticatedWithShopperCard == true)
    }

    /**
     * A flow of [CouponList]. When collected, it refreshes the coupons, emits [CouponList.Loading],
     * and then updates itself after every query, pending coupon, processing or manual update change.
     */
    val coupons: Flow<CouponList>
        get() = updateTriggerFlow
            .combine(couponUpdateObserver.updateFlow) { _, _ -> }
            .combine(pendingCouponFlow) { _, _ -> }
            .combine(couponRepository.isProcessingFlow()) { _, _ -> }
            .combine(queryTextFlow) { _, text -> text }
            .flatMapLatest { text ->
                getCoupons(queryText = text, pendingCouponFlow.first())
            }.onStart {
                runCatching { couponRepository.refreshCoupons() }
                emit(CouponList.Loading)
            }

    /** A [Coupon] is pending if it has an entry in the pending coupons map. */
    private fun Map<String, PendingCoupon>.isPending(coupon: Coupon): Boolean {
        // Map values are non-null, so a null result means no entry exists.
        return get(coupon.id) != null
    }

    /**
     * simpleName is null for anonymous classes, hence the fallback name.
     */
    private fun recordAnalyticsSkipped(telemeter: Telemeter, scenarioName: String) {
        telemeter.recordNamed(
            this::class.simpleName ?: "AbstractCouponListViewModel",
            "Skipped $scenarioName analytics because the provided analytics scope doesn't support $scenarioName: $scope",
        )
    }

    /**
     * Fires an analytics event marking a coupons error for the user, IF the scope supports
     * firing customer facing service error analytics.
     *
     * @param errorDescription A human readable error message to be sent with analytics.
     */
    internal fun fireCustomerFacingErrorAnalytics(
        errorDescription: String,
    ) {
        (scope as? AnalyticsScopeWithCustomerFacingServiceError)?.let {
            // endPoint and responseCode are null when no coupons service error is held.
            val serviceErrorEventForFeature =
                analyticHolder.getServiceErrorEventForFeature(ErrorEventConstants.COUPONS)

            telemeter.record(
                CustomerFacingServiceErrorDomainScenario(
                    scope = it,
                    description = errorDescription,
                    endpoint = serviceErrorEventForFeature?.getEndPoint(),
                    responseCode = serviceErrorEventForFeature?.getResponseCode(),
                ),
            )
        }
    }

    /**
     * Fires an analytics event marking that a filter has been applied to the coupons list, IF
     * that filter event has not been fired yet AND there is a query text that is non-`null` and
     * non-blank. If the scope doesn't support [AnalyticsScopeWithFilterItems], the skip is recorded.
     */
    internal fun fireFilterEvent() {
        // Local copy so the blank check and the recorded analytics use the same value.
        val queryText = queryText

        // Fires at most once per query; setQueryText resets the flag for the next one.
        if (!filterItemsEventFired && !queryText.isNullOrBlank()) {
            filterItemsEventFired = true

            filterItemsScope
                ?.let { scope ->
                    telemeter.record(FilterItemsDomainScenario(scope, analytics))
                }
                ?: recordAnalyticsSkipped(telemeter, "filter-items")
        }
    }

    /**
     * Transforms these coupons into [StatefulCoupon]s.
     *
     * For each [Coupon], a [StatefulCoupon] is defined as having
     * - A [CouponState] that is derived from the corresponding [PendingCoupon],
     *   user authentication, shopper card, etc.
     * - A [StatefulCoupon.qualifyingProductsState] taken from [openQualifyingProductsData]
     *   or derived from the coupon's UPCs.
     * - A non-`null` [StatefulCoupon.errorMessage] if any exist in [couponErrors]
     * - The [CouponExpansionState] found in [expansionInfo].
     */
    @VisibleForTesting
    internal suspend fun List<Coupon>.applyState(
        pendingCoupons: Map<String, PendingCoupon>,
        expansionInfo: Map<String, CouponExpansionState> = emptyMap(),
    ): List<StatefulCoupon> = withContext(Dispatchers.IO) {
        // Computed once for the whole list rather than per coupon. hasShopperCard runs on the IO
        // dispatcher.
        val isAuthenticated = authenticated
        val hasShopperCard = hasShopperCard()
        val openData = openQualifyingProductsData

        // Qualifying products state: open data for this coupon wins. A non-null but empty UPC list
        // gives a type-specific NoUpcs message. A null or non-empty list gives NotLoaded.
        this@applyState.map { coupon ->
            val qualifyingProductsState: QualifyingProductsState =
                openData
                    ?.takeIf { state -> state.couponId == coupon.id }
                    ?.qualifyingProductsState
                // Qualifying products loading state takes precedence over everything else.
                ?: coupon.upcs
                    ?.takeIf { it.isEmpty() }
                    ?.let {
                        when (coupon.type) {
                            CouponType.STANDARD -> QualifyingProductsState.Closed.NoUpcs(
                                R.string.coupon_details_no_cfic_items,
                            )
                            CouponType.CASH_BACK -> QualifyingProductsState.Closed.NoUpcs(
                                R.string.coupon_cash_back_no_qualifying_products,
                            )
                        }
                    }
                    ?: QualifyingProductsState.Closed.NotLoaded

            // Branch order matters: a pending coupon shows Pending even when signed out or without
            // a card, signed out wins over no card, and processing wins over the added and removed
            // states.
            val state = when {
                /*
                 * When the coupon is being processed locally in [CouponRepository],
                 * its state is no longer controlled here, but instead
                 * By the [PendingCoupon] saved in [CouponDatabase].
                 */
                pendingCoupons.isPending(coupon) -> when (coupon.type) {
                    CouponType.STANDARD -> CouponState.Pending.Standard
                    CouponType.CASH_BACK -> CouponState.Pending.CashBack
                }

                /*
                 * Once the coupon has been synced,
                 * the rest of the CouponState calculation is done.
                 */
                !isAuthenticated -> CouponState.SignedOut
                !hasShopperCard -> CouponState.NoCard

                coupon.isProcessing ->
                    if (coupon.isAddedToCard) {
                        CouponState.Removing
                    } else {
                        when (coupon.type) {
                            CouponType.STANDARD -> CouponState.Adding.Standard
                            CouponType.CASH_BACK -> CouponState.Adding.CashBack
                        }
                    }

                // Added, not removable and not cash back. This branch must stay above the plain
                // added branch or it is never reached.
                coupon.isAddedToCard && !coupon.isCanBeRemoved &&
                    coupon.type != CouponType.CASH_BACK -> // Special coupons can't be removed / will error immediately, but still need to let the user know that it's already on the card.
                    CouponState.Special

                coupon.isAddedToCard ->
                    when (coupon.type) {
                        CouponType.STANDARD -> CouponState.Added.Standard
                        CouponType.CASH_BACK -> CouponState.Added.CashBack
                    }

                !coupon.isAddedToCard ->
                    if (coupon.type == CouponType.CASH_BACK) {
                        CouponState.Removed.CashBack
                    } else {
                        CouponState.Removed.Standard
                    }

                else -> CouponState.None
            }

            // The stored error is only displayed when it has no load expectation, matches the
            // coupon's current card status, has no exception, or is an AlreadyAddedException.
            // Example: a failed add stores isLoadedToCard = false, so once the coupon shows as
            // added the message is hidden, but it stays in the map.
            val couponError = couponErrors[coupon.id]?.takeIf { couponError ->
                couponError.isLoadedToCard == null ||
                    couponError.isLoadedToCard == coupon.isAddedToCard ||
                    couponError.exception == null ||
                    couponError.exception is AlreadyAddedException
            }

            val legalText = when (coupon.type) {
                CouponType.STANDARD ->
                    applicationContext.getString(R.string.coupon_default_legal_text)
                CouponType.CASH_BACK ->
                    applicationContext.getString(R.string.coupon_cash_back_default_legal_code)
            }

            // Example: an added standard coupon reads as the clipped text, a space, then its
            // title. A coupon not on the card reads as its title alone.
            val accessibilityAnnouncement = buildString {
                if (coupon.isAddedToCard) {
                    val loadedToCard = when (coupon.type) {
                        CouponType.STANDARD ->
                            applicationContext.getString(R.string.coupon_clipped)
                        CouponType.CASH_BACK ->
                            applicationContext.getString(R.string.coupon_cash_back_loaded_ada)
                    }
                    append(loadedToCard).append(' ')
                }
                append(coupon.title)
            }

            // isProcessing is repository-wide, so every coupon in one pass gets the same value.
            StatefulCoupon(
                coupon = coupon,
                qualifyingProductState = qualifyingProductsState,
                state = state,
                forceLoading = couponRepository.isProcessing,
                rootContentDescription = accessibilityAnnouncement,
                feedbackMessage = couponError?.displayMessage,
                feedbackPositive = couponError?.isPositive == true,
                expansionState = expansionInfo[coupon.id],
                legalCode = legalText,
            )
        }
    }

    /**
     * Transforms these coupons, first by applying [applyState].
     * A [CouponList.Error] is returned if there are no elements, no filters applied,
     * a [queryText] that is `null` or blank, and the last coupon refresh failed.
     *
     * Otherwise, the complete result is returned wrapped in a [CouponList.Content].
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal suspend fun List<Coupon>.mapState(
        pendingCoupons: Map<String, PendingCoupon>,
        queryText: String?,
        filtersApplied: Boolean = false,
        expansionInfo: Map<String, CouponExpansionState> = emptyMap(),
    ): CouponList {
        val statefulCoupons =
            applyState(pendingCoupons, expansionInfo)

        // All four conditions must hold for Error. An empty search or filter result, or an empty
        // list after a successful refresh, gives an empty Content instead.
        return if (statefulCoupons.isEmpty() &&
            !filtersApplied &&
            queryText.isNullOrBlank() &&
            couponPreferences.lastCouponRefreshFailed
        ) {
            // Returns an error state only if no list is present at all and the last refresh failed.
            CouponList.Error(couponRepository.isProcessing)
        } else {
            CouponList.Content(statefulCoupons, filtersApplied, queryText)
        }
    }

    /** [mapState] for callers holding the list as an argument; [zeroRedeemables] counts as filters applied. */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal suspend fun mapState(
        coupons: List<Coupon>?,
        pending: Map<String, PendingCoupon>,
        queryText: String?,
        zeroRedeemables: Boolean = false
    ): CouponList = coupons.orEmpty().mapState(pending, queryText, zeroRedeemables)

    @VisibleForTesting
    internal suspend fun updateCoupons() {
        // Sent on a broadcast channel, so the trigger is lost while nothing is collecting coupons.
        updateTrigger.send(Unit)
    }

    /**
     * Conflated, so only the latest query is kept. It starts as null.
     */
    private val queryTextChannel = ConflatedBroadcastChannel<String?>(null)

    /**
     * @returns the current query text or null. This should be used when performing queries based on
     * the user input. To get notified about the changes, use the [queryTextFlow].
     */
    val queryText: String?
        get() = queryTextChannel.valueOrNull?.takeIf { it.isNotBlank() }

    /**
     * Set query text (e.g. search query entered by the user).
     * Will update the [queryTextFlow] and then reinvoke the rather computationally intensive
     * logic of [getCoupons].
     *
     * @param queryText Query text.
     * @param submitPressed Whether the search submit button was pressed or not.
     * @param disableFilterEvent Whether the filter event should be disabled for the query or not.
     */
    suspend fun setQueryText(
        queryText: String?,
        submitPressed: Boolean = false,
        disableFilterEvent: Boolean = false,
    ) {
        // The query is sent before the flag is reset. Passing disableFilterEvent = true marks the
        // event as already fired, so no filter event is sent for this query.
        queryTextChannel.send(queryText)
        filterItemsEventFired = disableFilterEvent
        if (submitPressed) {
            fireFilterEvent()
        }
    }

    /**
     * Provides the coupons for the given query text and pending coupons.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>,
    ): Flow<CouponList>

    /**
     * If the push notification interstitial should be displayed,
     * request navigation to that destination.
     */
    private fun conditionallyDisplayPushOnboarding() {
        (applicationContext as? TaltelinContextProvider)?.taltelinContext?.let { taltelinContext ->
            if (PushNotificationsOnboardingHelper.shouldShowPushOnboarding(taltelinContext)) {
                // Only reached when the application context is a TaltelinContextProvider with a
                // non-null taltelinContext.
                requestNavigation(CouponNavigationDestination.PushOnboarding)
            }
        }
    }

    /**
     * Does not suspend, so callers can use it outside a coroutine. The Boolean result is ignored
     * where it is called.
     */
    private fun makeAccessibilityAnnouncement(message: String): Boolean =
        accessibilityAnnouncementChannel.offer(message)

    /**
     * Decides what to do when the user interacts with a coupon's button:
     * 1- Add coupon to card.
     * 2- Remove coupon from card.
     * 3- Navigate.
     */
    fun couponActionClicked(
        coupon: BaseCoupon,
        state: CouponState,
        position: Position,
    ): Job = viewModelScope.launch {
        // Only Added.Standard removes. Added.CashBack, Pending, Adding and Removing fall into else
        // and do nothing.
        when (state) {
            CouponState.SignedOut ->
                requestNavigation(CouponNavigationDestination.SignIn, position)

            is CouponState.Removed ->
                addCouponToCard(coupon, position).join()

            CouponState.Added.Standard ->
                removeCouponFromCard(coupon, position).join()

            CouponState.Special ->
                requestNavigation(CouponNavigationDestination.SpecialCouponDialog, position)

            CouponState.NoCard ->
                requestNavigation(CouponNavigationDestination.RegisterCard, position)

            // No other states serve as an entry point.
            else -> Unit
        }
    }

    fun addCouponToCard(
        coupon: BaseCoupon,
        position: Position,
    ) = viewModelScope.launch {
        // Fired before the add so the filter event is recorded ahead of the load event.
        fireFilterEvent()

        try {
            // Clears any earlier message so it is not shown during this attempt.
            couponErrors.remove(coupon.id)
            couponRepository.addCouponToCard(coupon.toCoupon())

            // Copied to a local val so the is-checks below can smart cast it.
            val scope = scope as AnalyticsScopeWithCoupons
            (
                if (coupon.type == CouponType.STANDARD &&
                    scope is AnalyticsScopeWithLoadCoupon
                ) {
                    LoadCouponDomainScenario(
                        scope,
                        coupon,
                        analytics,
                        position,
                        activeModalityType,
                    )
                } else if (coupon.type == CouponType.CASH_BACK &&
                    scope is AnalyticsScopeWithLoadCashBackDeal
                ) {
                    LoadCashBackDealDomainScenario(
                        scope,
                        coupon,
                        analytics,
                        position,
                    )
                } else {
                    null
                }
                )?.let {
                telemeter.record(it)
            } ?: recordAnalyticsSkipped(
                telemeter,
                "load-coupon/load-cash-back-deal",
            )

            // Both navigations are launched as separate jobs. The added confirmation is requested
            // before the push onboarding check.
            requestNavigation(CouponNavigationDestination.CouponAdded(coupon))
            conditionallyDisplayPushOnboarding()
        } catch (ex: ApplicationException) {
            // In the case of a network failure,
            // we want to indicate to the user that this will be processed eventually.
            val errorMessageResId = when {
                // Network failures get the pending message. AlreadyAdded gets a positive "already
                // added" message. Anything else gets a retry message.
                ex is NetworkFailureException -> when (coupon.type) {
                    CouponType.STANDARD -> applicationContext.getString(R.string.coupon_pending_message)
                    CouponType.CASH_BACK -> applicationContext.getString(R.string.coupon_cash_back_pending_message)
                }

                ex is AlreadyAddedException -> when (coupon.type) {
                    CouponType.STANDARD -> applicationContext.getString(R.string.coupon_already_clipped)
                    CouponType.CASH_BACK -> applicationContext.getString(R.string.coupon_cash_back_already_loaded)
                }

                else -> when (coupon.type) {
                    CouponType.STANDARD -> applicationContext.getString(R.string.coupon_didnt_clip_try_again)
                    CouponType.CASH_BACK -> applicationContext.getString(R.string.coupon_cash_back_load_failed)
                }
            }

            // Network failures are neither stored in couponErrors nor sent to error analytics.
            // Only the pending message is shown.
            if (ex !is NetworkFailureException) {
                fireCustomerFacingErrorAnalytics(errorMessageResId)
                // With isLoadedToCard = false, applyState shows this message only while the coupon
                // is still off the card, unless it is an AlreadyAddedException, which is always
                // shown.
                couponErrors[coupon.id] = CouponError(
                    isPositive = ex is AlreadyAddedException,
                    exception = ex,
                    isLoadedToCard = false,
                    displayMessage = errorMessageResId,
                )
            }

            requestNavigation(
                CouponNavigationDestination.CouponAddRemoveError(
                    errorMessage = errorMessageResId,
                ),
                position = position,
            )

            // Only the failure path forces a local refresh, so the stored error gets rendered.
            updateCoupons()
        }
    }

    fun removeCouponFromCard(coupon: BaseCoupon, position: Position) = viewModelScope.launch {
        fireFilterEvent()

        try {
            couponErrors.remove(coupon.id)

            couponRepository.removeCouponFromCard(coupon.toCoupon())
            // Lack of error now corresponds to "success"
            // Also handles the case where a coupon has been removed,
            // but another coupon has thrown an error
            couponErrors.remove(coupon.id)
            requestNavigation(CouponNavigationDestination.CouponRemoved(coupon) { addCouponToCard(coupon, position) })

            (scope as? AnalyticsScopeWithUnloadCoupon)
                ?.let {
                    telemeter.record(
                        UnloadCouponDomainScenario(
                            it,
                            coupon,
                            analytics,
                            position,
                            activeModalityType,
                        ),
                    )
                } ?: recordAnalyticsSkipped(telemeter, "unload-coupon")
        } catch (ex: ApplicationException) {
            // In the case of a network failure,
            // we want to indicate to the user that this will be processed eventually.
            val errorMessageResId = if (ex is NetworkFailureException) {
                when (coupon.type) {
                    CouponType.STANDARD -> R.string.coupon_removal_pending_message
                    CouponType.CASH_BACK -> R.string.coupon_cash_back_removal_pending_message
                }
            } else {
                when (coupon.type) {
                    CouponType.STANDARD -> R.string.coupon_didnt_remove_try_again
                    CouponType.CASH_BACK -> R.string.coupon_cash_back_remove_failed
                }
            }

            val errorMessage = applicationContext.getString(errorMessageResId)

            if (ex !is NetworkFailureException) {
                fireCustomerFacingErrorAnalytics(errorMessage)

                // By firing a negative response, it's assumed that the coupon is still loaded.
                couponErrors.put(
                    coupon.id,
                    CouponError(
                        isLoadedToCard = null,
                        isPositive = false,
                        displayMessage = errorMessage,
                        exception = ex,
                    ),
                )
            }

            // Waits until the error navigation has been sent before the local refresh. The add
            // path does not wait.
            requestNavigation(
                CouponNavigationDestination.CouponAddRemoveError(
                    errorMessage = errorMessage,
                ),
                position = position,
            ).join()

            updateCoupons()
        }
    }

    /**
     * Triggers a request for qualifying products.
     */
    @VisibleForTesting
    internal suspend fun loadQualifyingProducts(
        couponType: CouponType,
        couponId: String,
        taltelinCouponNumber: String,
        qualifyingProductUpcs: List<String>?,
    ) {
        // Resolved first so both the no-modality path and an empty catalog result carry the same
        // empty message.
        val emptyMessageResId = when (couponType) {
            CouponType.STANDARD -> R.string.coupon_details_no_cfic_items
            CouponType.CASH_BACK -> R.string.coupon_cash_back_no_qualifying_products
        }

        val userModality = userModalityManager.activeModality
        // Without a modality or an authenticated user, the section opens with an empty list and no
        // catalog call is made.
        val qualifyingProductsState =
            if (userModality == null || !userManagerComponent.isAuthenticated()) {
                // If there is no modality, or if the user is not authenticated, there's no reason to try to make a catalog call.
                // Instead, we can assume that there are no products and return an empty list.
                QualifyingProductsState.Expanded(
                    qualifyingProducts = emptyList(),
                    emptyText = emptyMessageResId,
                )
            } else {
                val qualifyingProductItems = couponUpcInteractor.execute(
                    divisionId = userModality.divisionNumber,
                    storeId = userModality.storeNumber,
                    couponId = couponId,
                    basketType = BasketType.FULFILLABLE,
                    qualifyingProductUpcs = qualifyingProductUpcs,
                )

                // Caps the shown products, e.g. a limit of 5 with 12 items shows the first 5. The
                // default support has no limit, so all items are shown.
                val searchScope =
                    (qualifyingProductSupport as? QualifyingProductSupport.Supported)?.limit

                // If the result set is empty, it is not guaranteed that it's due to a network error,
                // so a non-empty message from AnalyticsHolder is used
                // as a proxy to determine if that's the case.
                val productCatalogEventMessage =
                    analyticHolder.getServiceErrorEventForFeature(
                        ErrorEventConstants.PRODUCT_CATALOG,
                    )?.getErrorMessage()

                // An empty result alone does not mean failure. It is treated as an error only when
                // the analytic holder also has a non-empty product catalog error message.
                // Otherwise the empty list is shown with its empty message.
                if (qualifyingProductItems.isEmpty() &&
                    !productCatalogEventMessage.isNullOrEmpty()
                ) {
                    val errorMessage =
                        applicationContext.getString(R.string.items_didnt_load_try_again)

                    makeAccessibilityAnnouncement(errorMessage)
                    fireCustomerFacingErrorAnalytics(errorMessage)
                    couponErrors[couponId] = CouponError(
                        isPositive = false,
                        displayMessage = errorMessage,
                    )

                    QualifyingProductsState.Error(errorMessage)
                } else if (searchScope == null) {
                    QualifyingProductsState.Expanded(
                        qualifyingProducts = qualifyingProductItems,
                        emptyText = emptyMessageResId,
                    )
                } else {
                    QualifyingProductsState.Expanded(
                        qualifyingProducts = qualifyingProductItems.take(searchScope),
                        emptyText = emptyMessageResId,
                    )
                }
            }

        // Replaces whatever is open, including another coupon opened while the catalog call was
        // running.
        openQualifyingProductsData = OpenQualifyingProductsData(
            couponType = couponType,
            couponId = couponId,
            taltelinCoupnNumber = taltelinCouponNumber,
            qualifyingProductUpcs = qualifyingProductUpcs,
            qualifyingProductsState = qualifyingProductsState,
        )

        updateCoupons()
    }

    /**
     * Reloads the open qualifying products unless they are still loading,
     * e.g. after a recoverable error like a lack of network connectivity.
     * Otherwise, only triggers a local update of the coupons list.
     */
    fun reInitialize() = viewModelScope.launch {
        // The destructuring is positional: couponType, couponId, taltelinCoupnNumber, then
        // qualifyingProductUpcs. Reordering the properties of OpenQualifyingProductsData changes
        // what is passed. The update runs only when nothing is open or the open coupon is still
        // loading.
        openQualifyingProductsData
            ?.takeIf { data -> data.qualifyingProductsState !is QualifyingProductsState.Loading }
            ?.let { (couponType, couponId, taltelinCouponNumber, qualifyingProductUpcs) ->
                loadQualifyingProducts(
                    couponType = couponType,
                    couponId = couponId,
                    taltelinCouponNumber = taltelinCouponNumber,
                    qualifyingProductUpcs = qualifyingProductUpcs,
                )
            } ?: updateCoupons()
    }

    /**
     * Expands and collapses a qualifying product section.
     * This does not interact directly with the backend.
     *
     * @see [QualifyingProductsState.Expanded],
     * @see [QualifyingProductsState.Closed]
     */
    fun qualifyingProductExpandCollapse(
        coupon: BaseCoupon,
        qualifyingProductsState: QualifyingProductsState,
        position: Position,
    ) = viewModelScope.launch {
        // Only a Closed state on a concrete Coupon opens the section. Expanded, Loading, Error, or
        // a BaseCoupon that is not a Coupon collapses it.
        if (qualifyingProductsState is QualifyingProductsState.Closed && coupon is Coupon) {
            showQualifyingProducts(coupon, position).join()
        } else {
            hideQualifyingProducts(coupon, position).join()
        }
    }

    /**
     * Fires an analytics event to record that a list of products should be loaded.
     */
    fun showQualifyingProducts(coupon: Coupon, position: Position) = viewModelScope.launch {
        fireFilterEvent()

        telemeter.record(
            StartNavigateDomainScenario(
                scope,
                CouponAnalyticsAction.ExpandShopAllItems,
                position = position,
            ),
        )

        showQualifyingProducts(coupon).join()
    }

    /**
     * Triggers a download of qualifying products associated with a coupon.
     */
    fun showQualifyingProducts(
        coupon: Coupon,
    ) = viewModelScope.launch {
        coupon.apply {
            openQualifyingProductsData = OpenQualifyingProductsData(
                couponType = type,
                couponId = id,
                taltelinCoupnNumber = taltelinId,
                qualifyingProductUpcs = upcs,
                qualifyingProductsState = QualifyingProductsState.Loading,
            )
        }

        // Publishes the Loading state before the network call so the list shows it while products
        // load.
        updateCoupons()

        // Caps the UPCs sent to the catalog call, e.g. a requestQuantity of 3 sends only the first
        // 3. When it is null, all UPCs are sent.
        val maxItems = (qualifyingProductSupport as? QualifyingProductSupport.Supported)
            ?.requestQuantity

        val qualifyingProductUpcs = if (maxItems == null) {
            coupon.upcs
        } else {
            coupon.upcs?.take(maxItems)
        }

        // The network call comes after the loading state has been shown
        loadQualifyingProducts(
            couponType = coupon.type,
            couponId = coupon.id,
            taltelinCouponNumber = coupon.taltelinId,
            qualifyingProductUpcs = qualifyingProductUpcs,
        )
    }

    /**
     * Collapse qualifying product section.
     */
    fun hideQualifyingProducts(
        coupon: BaseCoupon,
        @Suppress("UNUSED_PARAMETER") position: Position,
    ) = viewModelScope.launch {
        // Collapsing a coupon that isn't the open one leaves the open coupon's data in place.
        if (openQualifyingProductsData?.couponId == coupon.id) {
            openQualifyingProductsData = null
        }

        updateCoupons()
    }

    /**
     * Describes the actions that one should take when the user has interacted with a specific
     * qualifying product.
     */
    fun handleQualifyingProductAction(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: CartProduct,
        productPosition: Position,
        itemAction: ItemAction,
        quantity: Int,
    ) = viewModelScope.launch {
        // Copied to a local val so the smart cast survives, since the property is an open getter.
        val qualifyingProductSupport = qualifyingProductSupport

        if (qualifyingProductSupport is QualifyingProductSupport.Supported &&
            qualifyingProductSupport.type == QualifyingProductType.CAROUSEL
        ) {
            productCarouselInteractor.updateProductData(
                product = product,
                position = productPosition.zeroBasedPosition,
                itemAction = itemAction,
                qty = quantity,
                scope = getQualifyingProductScope(coupon, couponPosition),
            )
        } else {
            fireFilterEvent()

            productsScope
                ?.let { scope ->
                    couponQualifyingProductInteractor.handleQualifyingProductAction(
                        scope = scope,
                        analytics = analytics,
                        coupon = coupon,
                        couponPosition = couponPosition,
                        product = product,
                        productPosition = productPosition,
                        itemAction = itemAction,
                        quantity = quantity,
                    )
                } ?: recordAnalyticsSkipped(telemeter, "handle qualifying product action")
        }
    }

    private fun getQualifyingProductScope(
        coupon: BaseCoupon,
        couponPosition: Position,
    ): ProductCarouselPageScope.CouponQualifyingProductItemsScope = ProductCarouselPageScope.CouponQualifyingProductItemsScope(
        analytics = analytics,
        coupon = coupon,
        couponPosition = couponPosition.oneBasedPosition,
        basketId = productCarouselInteractor.basketIdFulfillable,
        analyticsPageName = scope.pageName,
    )

    fun handleQualifyingProductSubcomLimitAction(
        product: CartProduct,
    ) {
        // Without a products scope this does nothing and, unlike the other paths, records no skip.
        productsScope?.let { scope ->
            couponQualifyingProductInteractor.handleQualifyingProductSubcomLimitAction(scope, product)
        }
    }

    /**
     * Encapsulates the launch of the desired destination, and returns a [Job]
     * that can await its sending.
     *
     * @param destination The type of destination navigation should be requested from.
     * @param position An optional argument that describes the location of a [BaseCoupon]
     * that triggered the navigation event.
     *
     * @see [navigationEventFlow]
     */
    fun requestNavigation(
        destination: CouponNavigationDestination,
        position: Position? = null,
    ): Job = viewModelScope.launch {
        // A filter event is fired only before navigating to coupon or product detail pages.
        when (destination) {
            is CouponNavigationDestination.CouponDetailPage,
            is CouponNavigationDestination.ProductDetailPage,
            -> {
                fireFilterEvent()
                Unit
            }
            else -> Unit
        }

        val launcherAndAnalytics = couponNavigationInteractor
            .buildLauncherAndFireAnalytics(
                coroutineScope = viewModelScope,
                destination = destination,
                scope = scope,
                analytics = analytics,
                activeModalityType = activeModalityType,
                position = position,
            )

        // Each navigationEventFlow collection opens its own subscription, so events sent before a
        // collector subscribes are not delivered to it.
        navigationEventChannel.send(Pair(destination, launcherAndAnalytics))
    }

    /**
     * Refreshes the coupons from the network, ignoring any failure.
     */
    open fun refresh(
        @Suppress("UNUSED_PARAMETER") position: Int? = null,
        @Suppress("UNUSED_PARAMETER") forceLoadingState: Boolean = false,
    ) = viewModelScope.launch {
        // Passes true, unlike the refresh when coupons is collected. Failures are ignored.
        runCatching { couponRepository.refreshCoupons(true) }
    }

    fun sendMaxQuantityReachedAnalytics() =
        productCarouselInteractor.sendMaxQuantityReachedAnalytics(
            componentName = ComponentName.CouponCarousel,
            pageName = scope.pageName,
        )

    @VisibleForTesting
    internal abstract val analyticHolder: AnalyticHolder

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val applicationContext: Context

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val couponNavigationInteractor: CouponNavigationInteractor

    @VisibleForTesting
    internal abstract val couponPreferences: CouponPreferences

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val couponQualifyingProductInteractor: CouponQualifyingProductInteractor

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val couponRepository: CouponRepository

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val couponUpcInteractor: CouponUpcInteractor

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val couponUpdateObserver: CouponUpdateObserver

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val customerProfileRepository: CustomerProfileRepository

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract val taltelinBanner: TaltelinBanner

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val productCarouselInteractor: ProductCarouselInteractor

    abstract val toggles: Toggles

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val userModalityManager: UserModalityManager
}
