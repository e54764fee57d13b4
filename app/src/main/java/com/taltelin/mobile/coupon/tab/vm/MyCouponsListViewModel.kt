/*
 * Fetches the list from CouponRepo.getMyCoupons for the my-coupons tab by plugging this tab's
 * stored filter, sort and pickup-and-delivery preferences into the shared
 * AbstractCouponTabListViewModel flow. The preference-backed properties supply those values, and
 * getCoupons forwards them to the repository unchanged. Unlike the all-coupons list, the sort
 * value is never remapped, no monetization flag is sent, and only the expired-coupon toggle is
 * read on each fetch.
 */
package com.taltelin.mobile.coupon.tab.vm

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
 * Takes the same sixteen injected overrides as the all-coupons list, but builds the base with two
 * true arguments where that list uses the no-argument form.
 */
class MyCouponsListViewModel @Inject constructor(
    override val couponRepo: CouponRepo,
    internal override val couponRepository: CouponRepository,
    internal override val couponUpcInteractor: CouponUpcInteractor,
    internal override val userModalityManager: UserModalityManager,
    internal override val couponQualifyingProductInteractor: CouponQualifyingProductInteractor,
    internal override val couponNavigationInteractor: CouponNavigationInteractor,
    internal override val userManagerComponent: TaltelinUserManagerComponent,
    internal override val customerProfileRepository: CustomerProfileRepository,
    internal override val telemeter: Telemeter,
    internal override val couponUpdateObserver: CouponUpdateObserver,
    override val toggles: Toggles,
    internal override val applicationContext: Context,
    override val taltelinBanner: TaltelinBanner,
    internal override val couponPreferences: CouponPreferences,
    internal override val analyticHolder: AnalyticHolder,
    internal override val productCarouselInteractor: ProductCarouselInteractor
) : AbstractCouponTabListViewModel<CouponPage.MyCouponList>(true, true) {

    /**
     * This getter reads the my-coupons pickup-and-delivery preference on every access, so a saved
     * change is picked up on the next fetch.
     */
    internal override val isPickupAndDeliveryToggleEnabled
        get() = couponPreferences.myCouponsPickupAndDeliveryToggle

    /**
     * This filter getter and the sort getter below read my-coupons preference properties, which
     * are separate from the ones the all-coupons list reads.
     */
    override val selectedFilterOptions
        get() = couponPreferences.myCouponsFilterCategories

    override val selectedSortOption
        get() = couponPreferences.myCouponsSortPreference

    /**
     * Declared as a mutable override that starts false here, so this tab's value stays false until
     * something reassigns it. The all-coupons list keeps the base's own value.
     */
    override var applyPromotionFiltering = false

    /**
     * Gets the coupons.
     * @param selectedFilterOptions The filter options.
     * @param selectedSortOption The sort option.
     * @param queryText The query text.
     * @param pickupAndDeliveryToggleEnabled The pickup and delivery toggle state.
     * @return the coupons.
     */
    override suspend fun getCoupons(
        selectedFilterOptions: List<List<String>>,
        selectedSortOption: Int,
        queryText: String,
        pickupAndDeliveryToggleEnabled: Boolean
    ): List<Coupon>? =
        couponRepo.getMyCoupons(
            selectedFilters = selectedFilterOptions,
            selectedSortOptions = selectedSortOption,
            searchQuery = queryText,
            selectedClicklistFilterOption = pickupAndDeliveryToggleEnabled,
            withPrograms = true,
            shouldFilterExpiredCoupons = toggles.get(Toggle.CouponsExpiredFilter).isEnabled
        )
}
