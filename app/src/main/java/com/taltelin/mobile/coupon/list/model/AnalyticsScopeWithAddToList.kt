/*
 * Analytics page scope that names the component reported for add-to-list events.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName

interface AnalyticsScopeWithAddToList : AnalyticsPageScope {
    val addToListComponentName: AddToListComponentName
}
