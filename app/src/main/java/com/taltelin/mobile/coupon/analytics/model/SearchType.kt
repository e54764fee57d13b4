package com.taltelin.mobile.coupon.analytics.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * How the search that led to the coupons was made, with the value analytics reports for it.
 */
enum class SearchType(val analyticsSearchType: AnalyticsObject.SearchType) {
    Natural(AnalyticsObject.SearchType.Natural),
    Predictive(AnalyticsObject.SearchType.Predictive)
}
