/*
 * Supplies the home screen's coupon carousel by giving AbstractCouponListViewModel a coupon
 * source. Most constructor parameters only fill abstract properties of that base class; couponRepo
 * is private and used solely in getCoupons. Each collection of the returned flow first asks
 * couponRepository to refresh coupons, then reads at most HOME_COUPON_LIMIT (20) coupons that are
 * not yet added from couponRepo. It emits them as a single CouponList built with the caller's
 * pending coupons and query text.
 */
package com.taltelin.mobile.digitalcoupons.ui.viewmodels

import android.content.Context

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.coupon.common.util.CouponPreferences
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * View Model for the Coupon Carousel that drives the rendering of the Home Screen's
 * horizontal coupon carousel
 */
class HomeCouponCarouselViewModel @Inject constructor(
    private val couponRepo: CouponRepo,
    override val couponRepository: CouponRepository,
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
    override val productCarouselInteractor: ProductCarouselInteractor
) : AbstractCouponListViewModel<CouponPage.HomeCoupons>() {

    /**
     * retrieves the list of coupons
     */
    override fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): Flow<CouponList> = flow {
        // runCatching turns any exception from the refresh into a Result, and let ignores that
        // Result, so the read from couponRepo runs after the refresh whether it succeeded or
        // threw. A failed refresh therefore still emits whatever non-added coupons couponRepo
        // already holds, capped at 20.
        val coupons = runCatching { couponRepository.refreshCoupons() }
            .let { couponRepo.getAllNonAddedCouponsSynchronously(HOME_COUPON_LIMIT) }

        // Each collection emits exactly one value and then completes. The pending coupons map and
        // query text come straight from the caller and are applied by mapState, not by this flow.
        emit(coupons.mapState(pendingCoupons, queryText))
    }

    /**
     * Holds all the constants used in this class
     */
    companion object {
        /**
         * Limit for number of coupons to show on the Home Screen Carousel
         */
        private const val HOME_COUPON_LIMIT = 20
    }
}
