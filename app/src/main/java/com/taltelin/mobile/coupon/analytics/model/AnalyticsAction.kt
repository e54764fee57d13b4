package com.taltelin.mobile.coupon.analytics.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext

/**
 * An action that takes the customer from one page to another, reported as the usage context of a
 * start navigate event.
 */
interface AnalyticsAction {
    val usageContext: UsageContext
}
