package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCashBackDealScenario
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsViewCashBackCoupon
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCashBackDeal
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * View cash back deal domain scenario.
 */
data class ViewCashBackDealDomainScenario(
    val scope: AnalyticsScopeWithViewCashBackDeal,
    val coupon: BaseCoupon,
    val analytics: CouponAnalytics,
    val position: Position
) : DomainScenario {

    /**
     * Builds the scenario object.
     */
    override fun createScenario(): ViewCashBackDealScenario = ViewCashBackDealScenario(
        pageName = scope.pageName,
        component = scope.viewCashBackDealComponentName,
        itemIndex = position.oneBasedPosition,
        viewCashBackDeals = listOf(coupon.toAnalyticsViewCashBackCoupon())
    )
}
