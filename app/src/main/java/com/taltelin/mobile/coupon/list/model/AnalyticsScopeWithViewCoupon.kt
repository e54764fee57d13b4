package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponComponentName
import com.taltelin.mobile.coupon.analytics.util.Position

/**
 * Used for analytics events when a customer views a coupon at a specific position.
 */
interface AnalyticsScopeWithViewCoupon : AnalyticsScopeWithLoadCoupon {
    /**
     * Takes the coupon's position, so the reported component name can depend on where the coupon
     * was viewed.
     */
    fun viewCouponComponentName(position: Position): ViewCouponComponentName
}
