package com.taltelin.mobile.coupon.list.model

/**
 * Page scope of standard coupons, which customers both view and load.
 */
interface AnalyticsScopeWithStandardCoupons : AnalyticsScopeWithLoadCoupon, AnalyticsScopeWithViewCoupon
