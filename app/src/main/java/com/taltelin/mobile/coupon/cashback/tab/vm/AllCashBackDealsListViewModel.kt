/*
 * Provides the all cash back deals list by fetching cash back coupons from CouponRepo. The base
 * view model's getCoupons(queryText, pendingCoupons) flow calls the suspending getCoupons defined
 * here. Because no constructor arguments reach the base, its authentication and loyalty card
 * requirements both stay false, so that flow always takes the fetch branch. Its result is then
 * mapped with the pending coupons and the query text, and its size is published to couponCount.
 * The injected properties override the dependencies the base view model declares.
 */
package com.taltelin.mobile.coupon.cashback.tab.vm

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
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

/**
 * Provides list of not-loyalty cash back specific coupons
 */
class AllCashBackDealsListViewModel @Inject constructor(
    /** Repos and Misc services*/
    override val couponRepo: CouponRepo,
    override val couponRepository: CouponRepository,
    override val couponUpcInteractor: CouponUpcInteractor,
    override val userModalityManager: UserModalityManager,
    override val couponQualifyingProductInteractor: CouponQualifyingProductInteractor,
    override val couponNavigationInteractor: CouponNavigationInteractor,
    override val userManagerComponent: TaltelinUserManagerComponent,
    override val customerProfileRepository: CustomerProfileRepository,
    override val telemeter: Telemeter,
    override val couponUpdateObserver: CouponUpdateObserver,
    override val toggles: Toggles,
    override val applicationContext: Context,
    override val taltelinBanner: TaltelinBanner,
    override val couponPreferences: CouponPreferences,
    override val analyticHolder: AnalyticHolder,
    override val productCarouselInteractor: ProductCarouselInteractor
) : AbstractCashBackTabListViewModel<CouponPage.AllDealsList>() {

    override suspend fun getCoupons(): List<Coupon> {
        // The list's query text is not passed here; the base class hands it to mapState
        // afterwards. Filters are empty, programs are included, and only
        // CouponRepo.TYPES_CASH_BACK_ONLY is requested. The CouponsExpiredFilter toggle is read on
        // every call, so a change in the toggle takes effect on the next collection of the flow.
        return couponRepo.getAllCoupons(
            selectedFilters = emptyList(),
            selectedSortOptions = 0,
            searchQuery = "",
            selectedClicklistFilterOption = true,
            withPrograms = true,
            types = CouponRepo.TYPES_CASH_BACK_ONLY,
            shouldFilterExpiredCoupons = toggles.get(Toggle.CouponsExpiredFilter).isEnabled
        )
    }
}
