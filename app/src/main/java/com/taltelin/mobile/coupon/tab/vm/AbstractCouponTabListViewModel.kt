package com.taltelin.mobile.coupon.tab.vm

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.scenario.StartNavigateDomainScenario
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.coupon.tab.model.CouponFilterAndSortHeaderState
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flow

/**
 * This abstract class is used as a base for all types of CouponList view models.
 * Contains logic and state that is common between all the view models.
 *
 * @property requiresAuthentication true if the list can only be shown to a logged in user.
 * @property requiresPlusCard true if the list can only be shown to a user with a shopper card.
 * @property couponRepo repo for querying the coupon service.
 * @property selectedFilterOptions list of currently selected filter options.
 * @property selectedSortOption currently selected sort option.
 * @property applyPromotionFiltering if true the promotionCategoryName should be used.
 */
abstract class AbstractCouponTabListViewModel<PageScope : AnalyticsScopeWithCoupons>(
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val requiresAuthentication: Boolean = false,
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val requiresPlusCard: Boolean = false
) : AbstractCouponListViewModel<PageScope>() {
    override var applyPromotionFiltering: Boolean = true
    /**
     * Starts at null, so subscribers see null until the first query finishes. Conflation keeps
     * only the latest count.
     */
    private val couponCountChannel = ConflatedBroadcastChannel<Int?>(null)
    /** Flow broadcasting the count of coupons (most recently queried). Null if not yet queried. */
    val couponCount: Flow<Int?> get() = couponCountChannel.openSubscription().consumeAsFlow()
    /**
     * Starts hidden until the first list is loaded.
     */
    private val filterAndSortHeaderStateChannel =
        ConflatedBroadcastChannel<CouponFilterAndSortHeaderState>(CouponFilterAndSortHeaderState.Hidden)
    /**
     * Flow broadcasting the state of the coupons filter and sort header. The header is
     * visible if the list is non-empty, is a search result, *or* any filter is applied.
     */
    val filterAndSortHeaderState: Flow<CouponFilterAndSortHeaderState>
        get() = filterAndSortHeaderStateChannel.openSubscription().consumeAsFlow()

    abstract val couponRepo: CouponRepo
    abstract suspend fun getCoupons(
        selectedFilterOptions: List<List<String>>,
        selectedSortOption: Int,
        queryText: String,
        pickupAndDeliveryToggleEnabled: Boolean
    ): List<Coupon>?

    abstract val selectedFilterOptions: List<List<String>>

    abstract val selectedSortOption: Int

    internal abstract override val isPickupAndDeliveryToggleEnabled: Boolean

    internal override fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ) = flow<CouponList> {
        // The authentication check runs before the loyalty-card check, so a logged-out user gets
        // Unauthenticated even when a shopper card is also required.
        with(when {
            requiresAuthentication && !authenticated -> CouponList.Unauthenticated
            requiresPlusCard && !hasShopperCard() -> {
                CouponList.NoLoyaltyCard(
                    taltelinBanner.loyaltyCardProgramNameShort
                )
            }
            else -> {
                // The promotion category is used only when promotion filtering is on and the name
                // is non-blank. Otherwise it is null and the fallback below applies.
                val category = promotionCategoryName.takeIf { applyPromotionFiltering && !it.isNullOrBlank() }
                // if category is null fall back to user selected filter options (if applicable)
                val filters = category?.let { couponRepo.getCategoryId(it)?.let { listOf(listOf(it)) } }
                    ?: selectedFilterOptions
                // The last argument is true whenever any filter reaches the query, including a
                // promotion category turned into a single-option filter.
                mapState(
                    getCoupons(
                        filters,
                        selectedSortOption,
                        queryText.orEmpty(),
                        isPickupAndDeliveryToggleEnabled
                    ),
                    pendingCoupons,
                    queryText,
                    filters.isNotEmpty()
                )
            }
        }) {
            // Count and header state are pushed before emitting, so collectors of those flows see
            // them match the emitted list. A null coupons list publishes a null count.
            couponCountChannel.offer(coupons?.size)
            filterAndSortHeaderStateChannel.offer(getFilterAndSortHeaderState(this))
            emit(this)
        }
    }

    // Builds the header state from the applied filter count and the selected sort option.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun getFilterAndSortHeaderState(
        couponList: CouponList
    ): CouponFilterAndSortHeaderState {
        val appliedFilterCount = (if (applyPromotionFiltering && !promotionCategoryName.isNullOrBlank()) {
            PROMOTION_FILTER_COUNT // use promotion filter since it is applied
        } else {
            // Counts every option across all groups: [[a, b], [c]] gives 3.
            selectedFilterOptions.flatten().size // use all other selected filters
        })
        return when {
            // The header stays visible for an empty list that is a search result or has filters,
            // so the user can change them. The third argument is false only for an empty search
            // with no filters.
            !couponList.isEmpty() || couponList.isForSearch || appliedFilterCount > 0 -> {
                // A non-default sort adds one. For example, a promotion filter plus sort option 2
                // gives 1 + 1 = 2.
                val totalFilterCount = appliedFilterCount + if (selectedSortOption != 0) APPLIED_SORT_COUNT else 0
                // selectedSortOption indexes the label list directly, so it must lie within that
                // list's bounds.
                val selectedSortLabel = Coupon.COUPON_SORT_OPTIONS_LABEL[selectedSortOption]
                CouponFilterAndSortHeaderState.Visible(
                    selectedSortLabel,
                    totalFilterCount,
                    !couponList.isEmpty() || appliedFilterCount > 0
                )
            }
            else -> CouponFilterAndSortHeaderState.Hidden
        }
    }

    /**
     * Call to initiate cross-domain navigation flow.
     * This would create an exit point for any blocking calls requiring offers.
     */
    fun tabNavigationStarted(
        fromPage: AnalyticsPageScope,
        action: AnalyticsAction,
        position: Int
    ) {
        // The one-based position is converted to zero-based before it is recorded.
        telemeter.record(
            StartNavigateDomainScenario(
                fromPage = fromPage,
                action = action,
                position = position.toZeroBasedPosition()
            )
        )
    }

    companion object {
        private const val PROMOTION_FILTER_COUNT = 1
        private const val APPLIED_SORT_COUNT = 1
    }
}
