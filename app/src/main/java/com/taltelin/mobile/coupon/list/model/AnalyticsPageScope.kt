package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName

/**
 * A page (and the component on it) that analytics events are reported for.
 */
interface AnalyticsPageScope {
    val componentName: ComponentName
    val pageName: AnalyticsPageName
}
