package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCashBackComponent

/**
 * Page scope where a customer loads cash back deals.
 */
interface AnalyticsScopeWithLoadCashBackDeal : AnalyticsScopeWithCoupons {
    val loadCashBackDealComponentName: LoadCashBackComponent
}
