package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponComponentName
import com.taltelin.mobile.coupon.analytics.util.Position

/**
 * Page scope that reports coupons removed from the card.
 */
interface AnalyticsScopeWithUnloadCoupon : AnalyticsScopeWithCoupons {
    fun unloadCouponComponentName(position: Position): LoadCouponComponentName
}
