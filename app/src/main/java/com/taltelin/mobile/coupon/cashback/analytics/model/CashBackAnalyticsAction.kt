/*
 * Gives each cash back navigation action an analytics usage context. The secondary constructor
 * wraps each entry's plain label in UsageContext.Custom, so all three entries report a custom
 * context.
 */
package com.taltelin.mobile.coupon.cashback.analytics.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction

/**
 * Navigation actions of the cash back pages.
 */
enum class CashBackAnalyticsAction(
    override val usageContext: UsageContext
) : AnalyticsAction {

    NavigateToCashOut("cash out"),
    NavigateToCashBackOnboarding("cash back onboarding"),
    NavigateToCashBackCarousel("cash back carousel");

    constructor(
        usageContext: String
    ) : this(UsageContext.Custom(usageContext))
}
