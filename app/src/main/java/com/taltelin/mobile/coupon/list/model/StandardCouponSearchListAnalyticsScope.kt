package com.taltelin.mobile.coupon.list.model

/**
 * A simple analytics scope combining coupons, coupon qualifying products and
 * filter items. There are no other dependencies needed for these events.
 */
interface StandardCouponSearchListAnalyticsScope :
    AnalyticsScopeWithCoupons,
    AnalyticsScopeWithCouponQualifyingProducts,
    AnalyticsScopeWithFilterItems
