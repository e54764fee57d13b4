/*
 * Declares the coupon screen tabs, each with its title string, the page scope analytics reports
 * for it, and the action reported on navigating to it. Browse is gated by CouponsBrowse. Both deal
 * tabs share CouponsCashBack, so they appear and disappear together.
 */
package com.taltelin.mobile.coupon.common.tab.model

import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsAction
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.toggle.Toggle

/**
 * The tabs of the coupon screen, in the order they are shown; a tab with a [toggle] shows only
 * while it is enabled.
 */
enum class CouponTabType(
    @StringRes val baseTitle: Int,
    val scope: AnalyticsPageScope?,
    val navigationAction: AnalyticsAction?,
    val toggle: Toggle? = null
) {
    /**
     * AllCoupons and MyCoupons take the null default toggle, so no toggle hides them.
     */
    AllCoupons(R.string.coupon_tab_all_coupons, CouponPage.AllCouponList, CouponAnalyticsAction.NavigateToAllCoupons),
    Browse(R.string.coupon_tab_browse, CouponPage.BrowseCategoryList, CouponAnalyticsAction.NavigateToBrowse, Toggle.CouponsBrowse),
    MyCoupons(R.string.coupon_tab_my_coupons, CouponPage.MyCouponList, CouponAnalyticsAction.NavigateToMyCoupons),
    /**
     * Moving an entry changes both its position and its ordinal.
     */
    AllDeals(R.string.coupon_tab_all_deals, CouponPage.AllDealsList, CouponAnalyticsAction.NavigateToAllDeals, Toggle.CouponsCashBack),
    LoadedDeals(R.string.coupon_tab_loaded_deals, CouponPage.LoadedDealsList, CouponAnalyticsAction.NavigateToLoadedDeals, Toggle.CouponsCashBack)
}
