/*
 * Turns one coupon, its page scope, its list position and the collected coupon analytics into a
 * load-coupon analytics scenario. The data class only holds these inputs, and createScenario reads
 * them to build the scenario. The coupon goes to toAnalyticsLoadCoupon, search fields to
 * CouponAnalyticsSearchMapper and product data to CouponAnalyticsProductMapper. The nullable
 * sections couponSectionData, searchData and productData are not checked here, so an absent
 * section reaches those mappers as null arguments.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponScenario
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsProductMapper
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsSearchMapper
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsLoadCoupon
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCoupon
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.modality.ModalityType

/**
 * Domain data for LoadCouponScenario
 */
data class LoadCouponDomainScenario(
    val scope: AnalyticsScopeWithLoadCoupon,
    val coupon: BaseCoupon,
    val analytics: CouponAnalytics,
    val position: Position,
    val activeModalityType: ModalityType,
    val isModalityDisplayed: Boolean = true
) : DomainScenario {
    /**
     * Builds a new scenario on every call. The coupons list always holds exactly one entry, and
     * recipeData is fixed to IsNotFromRecipe, so this path never reports a recipe origin. The
     * component name comes from scope.loadCouponComponentName(position), so it can vary with where
     * the coupon sits. isModalityDisplayed is true unless the caller passes false.
     */
    override fun createScenario(): LoadCouponScenario =
        LoadCouponScenario(
            componentName = scope.loadCouponComponentName(position),
            pageName = scope.pageName,
            coupons = listOf(
                coupon.toAnalyticsLoadCoupon(
                    analytics.couponSectionData?.isPickupAndDeliveryToggleEnabled,
                    analytics.couponSectionData?.spanCount,
                    isModalityDisplayed,
                    analytics.selectedBrowseCategoryWithHyphens
                )
            ),
            search = CouponAnalyticsSearchMapper.buildLoadCouponSearch(
                analytics.searchData?.term,
                analytics.searchData?.type?.analyticsSearchType,
                analytics.searchData?.productSearchId
            ),
            recipeData = LoadCouponRecipe.IsNotFromRecipe,
            products = CouponAnalyticsProductMapper.buildLoadCouponProduct(
                analytics.productData?.product,
                activeModalityType
            )
        )
}
