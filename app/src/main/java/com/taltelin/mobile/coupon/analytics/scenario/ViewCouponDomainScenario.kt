package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponScenario
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsProductMapper
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsSearchMapper
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsViewCoupon
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.modality.ModalityType

/**
 * The scenario object that implements the creation instructions for all
 * the different scenarios that call view coupon.
 */
data class ViewCouponDomainScenario(
    val scope: AnalyticsScopeWithViewCoupon,
    val coupon: BaseCoupon,
    val analytics: CouponAnalytics,
    val activeModalityType: ModalityType,
    val position: Position,
    val isModalityDisplayed: Boolean = true
) : DomainScenario {

    /**
     * Builds the scenario object.
     */
    override fun createScenario(): ViewCouponScenario = ViewCouponScenario(
        pageName = scope.pageName,
        componentName = scope.viewCouponComponentName(position),
        coupons = listOf(
            coupon.toAnalyticsViewCoupon(
                isPickupAndDeliveryToggleEnabled = analytics.couponSectionData?.isPickupAndDeliveryToggleEnabled,
                spanCount = analytics.couponSectionData?.spanCount,
                isModalityDisplayed = isModalityDisplayed
            )
        ),
        search = CouponAnalyticsSearchMapper.buildViewCouponSearch(
            term = analytics.searchData?.term,
            searchType = analytics.searchData?.type?.analyticsSearchType,
            productSearchId = analytics.searchData?.productSearchId
        ),
        recipeData = ViewCouponRecipe.IsNotFromRecipe,
        products = CouponAnalyticsProductMapper.buildViewCouponProduct(
            product = analytics.productData?.product,
            activeModalityType = activeModalityType
        ),
        selectedCategory = analytics.selectedBrowseCategoryWithHyphens
    )
}
