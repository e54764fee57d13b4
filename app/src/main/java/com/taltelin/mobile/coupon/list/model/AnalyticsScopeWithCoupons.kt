package com.taltelin.mobile.coupon.list.model

/**
 * Analytics Page Scope that requires Coupon specific analytic methods in its implementation
 */
interface AnalyticsScopeWithCoupons : AnalyticsPageScope
