/*
 * Shows one coupon's detail screen by reusing the coupon-list machinery of the base view model.
 * Setting couponId or toggling the expansion flag pushes a value into one of two conflated
 * broadcast channels. getCoupons subscribes to both, and each time either changes it reloads the
 * coupon from couponRepo. It then maps the result, a list of zero or one coupons, to a CouponList
 * with the current expansion state. While no id has been set, collectors see only Loading.
 */
package com.taltelin.mobile.coupon.details.vm

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.coupon.common.model.CouponExpansionState
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.model.QualifyingProductType
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map

class CouponDetailViewModel @Inject constructor(
    private val couponRepo: CouponRepo,
    override val couponRepository: com.taltelin.mobile.couponsreformation.repository.CouponRepository,
    override val couponUpcInteractor: CouponUpcInteractor,
    override val userModalityManager: UserModalityManager,
    override val couponQualifyingProductInteractor: CouponQualifyingProductInteractor,
    override val couponNavigationInteractor: CouponNavigationInteractor,
    override val customerProfileRepository: CustomerProfileRepository,
    override val couponUpdateObserver: CouponUpdateObserver,
    override val toggles: Toggles,
    override val applicationContext: Context,
    override val taltelinBanner: TaltelinBanner,
    override val couponPreferences: CouponPreferences,
    override val userManagerComponent: TaltelinUserManagerComponent,
    override val telemeter: Telemeter,
    override val analyticHolder: AnalyticHolder,
    override val productCarouselInteractor: ProductCarouselInteractor,
) : AbstractCouponListViewModel<AnalyticsScopeWithCoupons>() {

    /**
     * Holds the latest coupon id; starts out as null so subscribers see a loading state first.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val couponIdChannel: ConflatedBroadcastChannel<CouponId?> =
        ConflatedBroadcastChannel(null)

    /**
     * Seeded with false, so the coupon starts collapsed and the channel always has a value for the
     * couponExpanded getter to read.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val couponExpandedChannel: ConflatedBroadcastChannel<Boolean> =
        ConflatedBroadcastChannel(false)

    /**
     * Each read opens a fresh subscription, so every collector gets its own stream, starting with
     * the channel's current value.
     */
    private val couponIdFlow: Flow<CouponId?>
        get() = couponIdChannel.openSubscription().consumeAsFlow()

    /**
     * Like couponIdFlow, a new subscription per read, starting from the latest expansion flag.
     */
    private val couponExpandedFlow: Flow<Boolean>
        get() = couponExpandedChannel.openSubscription().consumeAsFlow()

    /**
     * Reading returns the last offered id, which is null until one is set; writing wakes every
     * open couponIdFlow subscription.
     */
    var couponId: CouponId?
        get() = couponIdChannel.valueOrNull
        set(value) {
            couponIdChannel.offer(value)
        }

    /**
     * Reads the channel's current value directly; the seed of false keeps this defined before any
     * toggle.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var couponExpanded: Boolean
        get() = couponExpandedChannel.value
        set(value) {
            couponExpandedChannel.offer(value)
        }

    /**
     * Builds a new Supported value on each read, using the modality active at that moment and the
     * LIST display type.
     */
    override val qualifyingProductSupport: QualifyingProductSupport get() {
        return QualifyingProductSupport.Supported(
            activeModalityType,
            null,
            null,
            QualifyingProductType.LIST,
        )
    }

    /**
     * Because both channels are seeded, combine emits as soon as it is collected. The first
     * emission is Loading until an id is offered. queryText and pendingCoupons are only passed
     * through to mapState.
     */
    override fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): Flow<CouponList> {
        // Re-evaluate the current coupon whenever either the id or the expansion state changes.
        return couponIdFlow
            .combine(couponExpandedFlow) { couponId, _ -> couponId }
            .map { couponId ->
                if (couponId == null) {
                    // No coupon id has been set yet.
                    return@map CouponList.Loading
                }

                // The coupon is fetched again on every emission, including one caused only by an
                // expand or collapse.
                val coupon: Coupon? = couponRepo.getCoupon(
                    couponId = couponId,
                    types = CouponRepo.TYPES_ALL,
                )

                // A missing coupon requests navigation to the unavailable screen, but the map
                // still emits an empty mapped list.
                if (coupon == null) {
                    requestNavigation(CouponNavigationDestination.CouponUnavailable)
                }

                // Qualifying products are opened only while none are open, so a re-emission from a
                // toggle does not open them again.
                if (coupon != null && openQualifyingProductsData == null) {
                    showQualifyingProducts(coupon)
                }

                val coupons = listOfNotNull(coupon)
                // For example, with the flag true and coupon id "A", the map is {"A" to
                // Expanded`}. With the flag false, or no coupon, it is empty.
                val expansionState = if (couponExpanded) CouponExpansionState.Expanded else null
                val expansionStateMap: Map<String, CouponExpansionState> = if (coupon != null && expansionState != null) {
                    mapOf(coupon.id to expansionState)
                } else {
                    emptyMap()
                }

                coupons.mapState(
                    pendingCoupons = pendingCoupons,
                    queryText = queryText,
                    expansionInfo = expansionStateMap,
                )
            }
    }

    /**
     * Flips the flag; the offer makes getCoupons re-emit with the coupon reloaded and its new
     * expansion state.
     */
    fun couponExpandCollapseClicked() {
        couponExpanded = !couponExpanded
    }
}
