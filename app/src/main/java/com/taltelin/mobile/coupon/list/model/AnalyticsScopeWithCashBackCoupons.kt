package com.taltelin.mobile.coupon.list.model

/**
 * Page scope of cash back deals, which customers both view and load.
 */
interface AnalyticsScopeWithCashBackCoupons : AnalyticsScopeWithLoadCashBackDeal, AnalyticsScopeWithViewCashBackDeal
