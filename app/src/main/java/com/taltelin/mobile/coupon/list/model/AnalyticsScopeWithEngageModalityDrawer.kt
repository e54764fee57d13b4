/*
 * Analytics page scope that names the component reported for engage modality drawer events.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

interface AnalyticsScopeWithEngageModalityDrawer : AnalyticsPageScope {
    val engageModalityDrawerComponentName: ComponentName
}
