/*
 * Builds the Savings Center coupon list inside a flow that fetches all coupons from CouponRepo. It
 * keeps at most 30 coupons that are neither redeemed nor added to the card, then emits one
 * CouponList state produced by mapState. The sort option and expired-coupon filtering are read
 * from toggles each time the flow is collected. The rest of the list behaviour comes from
 * AbstractCouponListViewModel, whose getCoupons hook this class overrides, and qualifying-product
 * lookup is declared not supported for this list.
 */
package com.taltelin.mobile.coupon.savings.vm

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
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor
import com.taltelin.mobile.couponsreformation.repository.CouponRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * ViewModel for Savings Center coupon list.
 */
class SavingsCenterCouponViewModel @Inject constructor(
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
) : AbstractCouponListViewModel<CouponPage.SavingsCenterCoupons>(

) {
    /**
     * Marks qualifying-product lookup as not supported for this coupon list.
     */
    override val qualifyingProductSupport: QualifyingProductSupport.NotSupported =
        QualifyingProductSupport.NotSupported

    companion object {
        /**
         * The cap applies after filtering, so with 50 eligible coupons only the first 30 in
         * repository order are kept.
         */
        private const val SAVINGS_CENTER_COUPON_LIMIT = 30
        /**
         * Sort option codes passed to getAllCoupons as selectedSortOptions; the toggle chooses
         * between them.
         */
        private const val COUPON_SORT_OPTION_MONETIZATION = 5
        private const val COUPON_SORT_OPTION_RELEVANCE = 0
    }

    /**
     * A null queryText becomes an empty search query, and pendingCoupons are passed through to
     * mapState unchanged.
     */
    override fun getCoupons(
        queryText: String?,
        pendingCoupons: Map<String, PendingCoupon>
    ): Flow<CouponList> {
        // The flow is cold, so the toggles and the repository are queried again on every
        // collection.
        return flow {
            // When the monetization toggle is enabled the monetization sort is used; otherwise the
            // relevance sort is used.
            val sortOption = if (toggles.get(Toggle.CouponMonetization).isEnabled) {
                COUPON_SORT_OPTION_MONETIZATION
            } else {
                COUPON_SORT_OPTION_RELEVANCE
            }

            // The request passes no filters and no coupon ids, excludes programs and includes
            // monetization, and drops expired coupons only when the expired-filter toggle is on.
            val coupons = couponRepo.getAllCoupons(
                selectedFilters = emptyList(),
                selectedSortOptions = sortOption,
                searchQuery = queryText ?: "",
                selectedClicklistFilterOption = true,
                couponIds = null,
                withPrograms = false,
                withMonetization = true,
                shouldFilterExpiredCoupons = toggles.get(Toggle.CouponsExpiredFilter).isEnabled
            )

            // A coupon is kept only if it has no last redemption date and is not added to the
            // card; because the limit is taken after the filter, it counts only eligible coupons.
            val unRedeemedCoupons = coupons.filter {
                it.lastRedemptionDate == null && !it.isAddedToCard
            }.take(SAVINGS_CENTER_COUPON_LIMIT)

            // Separates "coupons exist but none are eligible" from an empty result: for example,
            // 10 coupons all added to the card give true, while 0 coupons give false.
            val isZeroState = coupons.isNotEmpty() && unRedeemedCoupons.isEmpty()

            // Emits exactly one state built from the filtered and capped list, and the flow then
            // completes.
            emit(
                mapState(
                    coupons = unRedeemedCoupons,
                    pending = pendingCoupons,
                    queryText = queryText,
                    zeroRedeemables = isZeroState
                )
            )
        }
    }
}
