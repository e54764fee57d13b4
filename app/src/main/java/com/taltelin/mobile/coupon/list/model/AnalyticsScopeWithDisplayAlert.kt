/*
 * Analytics page scope that names the component reported when an alert is displayed.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

interface AnalyticsScopeWithDisplayAlert : AnalyticsPageScope {
    val displayAlertComponentName: ComponentName
}
