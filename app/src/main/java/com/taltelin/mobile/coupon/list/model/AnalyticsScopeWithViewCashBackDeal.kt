package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCashBackComponent

/**
 * Page scope where a customer views cash back deals.
 */
interface AnalyticsScopeWithViewCashBackDeal : AnalyticsScopeWithCoupons {
    val viewCashBackDealComponentName: ViewCashBackComponent
}
