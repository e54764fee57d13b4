package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewOrderDetailsComponent

/**
 * Page scope from which a customer opens the details of an order.
 */
interface AnalyticsScopeWithViewOrderDetails : AnalyticsPageScope {
    val viewOrderDetailsComponent: ViewOrderDetailsComponent
}
