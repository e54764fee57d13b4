/*
 * Analytics page scope that supplies the error category reported for customer-facing service
 * errors.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

interface AnalyticsScopeWithCustomerFacingServiceError : AnalyticsPageScope {
    val errorCategory: AnalyticsObject.ErrorCategory
}
