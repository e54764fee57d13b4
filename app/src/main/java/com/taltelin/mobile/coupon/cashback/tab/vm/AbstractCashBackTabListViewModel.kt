package com.taltelin.mobile.coupon.cashback.tab.vm

import androidx.annotation.VisibleForTesting

import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.scenario.StartNavigateDomainScenario
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flow

/**
 * Base logic for providing filtered lists of coupons specifically for Cash Back Tab.
 */
abstract class AbstractCashBackTabListViewModel<PageScope : AnalyticsScopeWithCoupons>(
    /** True if the list requires an authenticated user */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val requiresAuthentication: Boolean = false,
    /** True if the list requires a valid loyalty card to be present */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val requiresLoyaltyCard: Boolean = false
) : AbstractCouponListViewModel<PageScope>() {

    /** Channel where the changes in coupon count are recorded within */
    private val couponCountChannel = ConflatedBroadcastChannel<Int?>(null)
    /** Flow where the changes in coupon count are recorded within */
    val couponCount: Flow<Int?>
        get() = couponCountChannel.openSubscription().consumeAsFlow()

    /**
     * Subclasses provide the repository that getCoupons() reads from.
     */
    abstract val couponRepo: CouponRepo

    /** Returns a list of coupons for the Cash Back Tab */
    abstract suspend fun getCoupons(): List<Coupon>

    override fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): Flow<CouponList> {
        // The flow is cold, so every collection repeats the checks and the fetch, then publishes a
        // new count.
        return flow {
            val couponList = when {
                // The authentication check comes first. A user who is neither authenticated nor
                // holding a card gets Unauthenticated, not NoLoyaltyCard.
                requiresAuthentication && !authenticated -> CouponList.Unauthenticated
                // getCoupons() only runs when both gates pass, so blocked states never query the
                // repository.
                requiresLoyaltyCard && !hasShopperCard() -> CouponList.NoLoyaltyCard(taltelinBanner.loyaltyCardProgramNameShort)
                else -> mapState(getCoupons(), pendingCoupons, queryText)
            }
            // The count is null for states that carry no coupon list. The conflated channel keeps
            // only the latest count, starting from null, and each read of couponCount opens a new
            // subscription that receives that latest value.
            couponCountChannel.offer(couponList.coupons?.size)
            emit(couponList)
        }
    }

    /** Records the start of a navigation from the given page */
    fun tabNavigationStarted(
        fromPage: AnalyticsPageScope,
        action: AnalyticsAction,
        position: Int
    ) {
        // The position is converted with toZeroBasedPosition() before it is recorded as the
        // navigation target.
        telemeter.record(
            StartNavigateDomainScenario(
                fromPage = fromPage,
                action = action,
                position = position.toZeroBasedPosition()
            )
        )
    }
}
