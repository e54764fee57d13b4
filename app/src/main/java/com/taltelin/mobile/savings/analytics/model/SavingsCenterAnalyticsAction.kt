/*
 * Lists the savings center's analytics actions, each carrying the usage context required by
 * AnalyticsAction.
 */
package com.taltelin.mobile.savings.analytics.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction

/**
 * Savings Center analytics action enum.
 *
 * Contains usage context value strings.
 *
 */
enum class SavingsCenterAnalyticsAction(
    override val usageContext: UsageContext
) : AnalyticsAction {

    ViewAllCoupons("view all coupons"),
    ViewAllCashBackDeals("view all cash back deals");

    /**
     * Each entry is declared with a plain string, which this constructor wraps in
     * UsageContext.Custom before delegating to the primary constructor.
     */
    constructor(
        usageContext: String
    ) : this(UsageContext.Custom(usageContext))
}
