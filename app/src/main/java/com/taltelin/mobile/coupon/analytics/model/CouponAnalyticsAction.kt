/*
 * Lists the coupon pages' navigation actions, each with the fixed text it reports as its usage
 * context.
 */
package com.taltelin.mobile.coupon.analytics.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext

/**
 * Navigation actions of the coupon pages.
 */
enum class CouponAnalyticsAction(
    override val usageContext: UsageContext
) : AnalyticsAction {

    NavigateToAllCoupons("all coupons"),
    NavigateToBrowse("browse coupons"),
    NavigateToMyCoupons("my coupons"),
    NavigateToAllDeals("all cash back deals"),
    NavigateToLoadedDeals("my cash back deals"),
    NavigateToFilterAndSort("filter and sort"),
    NavigateToProductCoupons("product coupons"),
    ExpandShopAllItems("shop all items");

    /**
     * Wraps each entry's text in a custom usage context. For example, NavigateToBrowse reports
     * UsageContext.Custom("browse coupons").
     */
    constructor(
        usageContext: String
    ) : this(UsageContext.Custom(usageContext))
}
