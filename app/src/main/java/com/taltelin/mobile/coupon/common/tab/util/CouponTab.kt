package com.taltelin.mobile.coupon.common.tab.util

import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope

/**
 * Interface for Coupon Tab to implement.
 */
interface CouponTab {
    /**
     * Type of this tab, available to a host that receives this tab through setTabCount or
     * onFilterItemsEventFired.
     */
    val tabType: CouponTabType
    /**
     * Analytics scope of this tab's page, the same type that onTabStartNavigate takes as fromPage.
     */
    val page: AnalyticsPageScope

    /**
     * Notifies that the filter items changed. Does nothing by default.
     */
    fun setFilterItemsEventFired() {}

    /**
     * Called on initial tab entry.
     *
     * @param fromPage AnalyticsPageScope representing previous page.
     * @param action AnalyticsAction representing the action that brings you from previous page.
     * @param position Int representing the tab position.
     */
    fun onTabStartNavigate(fromPage: AnalyticsPageScope, action: AnalyticsAction, position: Int)
}
