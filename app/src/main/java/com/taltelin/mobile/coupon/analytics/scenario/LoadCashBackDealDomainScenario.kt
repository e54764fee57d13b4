package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCashBackDealScenario
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsLoadCashBackCoupon
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCashBackDeal
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * [DomainScenario] for [LoadCashBackDealScenario].
 *
 * @param scope used for pageName and loadCashBackDealComponentName
 * @param coupon used for loadedCashBackCoupon
 * @param analytics coupon analytics data, not used in the built scenario
 * @param position used for loadCashBackDealIndex
 */
data class LoadCashBackDealDomainScenario(
    val scope: AnalyticsScopeWithLoadCashBackDeal,
    val coupon: BaseCoupon,
    val analytics: CouponAnalytics,
    val position: Position
) : DomainScenario {
    /**
     * The index is the one-based position, passed through as is without a not-applicable fallback.
     * The analytics value plays no part in the built scenario, and the loaded list always holds
     * just this one coupon.
     */
    override fun createScenario(): LoadCashBackDealScenario =
        LoadCashBackDealScenario(
            pageName = scope.pageName,
            component = scope.loadCashBackDealComponentName,
            itemIndex = position.oneBasedPosition,
            loadCashBackDeals = listOf(coupon.toAnalyticsLoadCashBackCoupon())
        )
}
