/*
 * Analytics page scope that names the component reported for filter items events.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterItemsComponent

interface AnalyticsScopeWithFilterItems : AnalyticsPageScope {
    val filterItemsComponentName: FilterItemsComponent
}
