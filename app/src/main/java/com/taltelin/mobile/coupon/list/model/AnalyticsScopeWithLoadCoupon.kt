package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponComponentName
import com.taltelin.mobile.coupon.analytics.util.Position

/**
 * Used for analytics events when a customer loads a coupon at a specific position.
 */
interface AnalyticsScopeWithLoadCoupon : AnalyticsScopeWithCoupons {
    /**
     * Takes the coupon's position, so the reported component name can depend on where the coupon
     * was loaded.
     */
    fun loadCouponComponentName(position: Position): LoadCouponComponentName
}
