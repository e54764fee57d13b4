/*
 * Fetches the coupon list for the all-coupons tab by plugging this tab's stored filter, sort and
 * pickup-and-delivery choices into the shared AbstractCouponTabListViewModel flow. The three
 * preference-backed properties supply those choices, and getCoupons may swap the sort value before
 * asking CouponRepo.getAllCoupons for the list. Feature toggles are read on each fetch, so a
 * toggle change takes effect on the next load.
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
 * Every constructor argument overrides a member of the base, so injection must supply all sixteen.
 * The base is built here with its no-argument constructor, while the my-coupons list passes two
 * true arguments.
 */
class AllCouponsListViewModel @Inject constructor(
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
) : AbstractCouponTabListViewModel<CouponPage.AllCouponList>() {

    /**
     * This getter reads the preference on every access, so each use sees the current all-coupons
     * value and never one cached at construction.
     */
    internal override val isPickupAndDeliveryToggleEnabled
        get() = couponPreferences.allCouponsPickupAndDeliveryToggle

    /**
     * Reads the all-coupons filter property, which is a different preference property from the one
     * the my-coupons list reads.
     */
    override val selectedFilterOptions
        get() = couponPreferences.allCouponsFilterCategories

    override val selectedSortOption
        get() = couponPreferences.allCouponsSortPreference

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
    ): List<Coupon>? {
        // Relevance sort is replaced by monetization sort while that toggle is on.
        val distanceSortOption = selectedSortOption.takeIf { it != COUPON_SORT_OPTION_RELEVANCE }
            ?: if (toggles.get(Toggle.CouponMonetization).isEnabled) {
                // Worked cases: a selected 0 with CouponMonetization on becomes 5 and is sent with
                // withMonetization true. A selected 0 with the toggle off stays 0. A selected 3
                // passes through as 3 with withMonetization false.
                COUPON_SORT_OPTION_MONETIZATION
            } else {
                selectedSortOption
            }
        // withMonetization compares the final sort value, not the toggle, so a directly selected 5
        // also sends true even when CouponMonetization is off. withPrograms is always true for
        // this list.
        return couponRepo.getAllCoupons(
            selectedFilters = selectedFilterOptions,
            selectedSortOptions = distanceSortOption,
            searchQuery = queryText,
            selectedClicklistFilterOption = pickupAndDeliveryToggleEnabled,
            withPrograms = true,
            withMonetization = distanceSortOption == COUPON_SORT_OPTION_MONETIZATION,
            shouldFilterExpiredCoupons = toggles.get(Toggle.CouponsExpiredFilter).isEnabled
        )
    }

    /**
     * These constants are private to this class, and the my-coupons list neither remaps relevance
     * nor sends a monetization flag.
     */
    private companion object {
        const val COUPON_SORT_OPTION_RELEVANCE = 0
        const val COUPON_SORT_OPTION_MONETIZATION = 5
    }
}
