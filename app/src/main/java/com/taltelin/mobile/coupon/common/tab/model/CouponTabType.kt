package com.taltelin.mobile.coupon.common.tab.model

import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.toggle.Toggle

/**
 * The tabs of the coupon screen, in the order they are shown; a tab with a [toggle] shows only
 * while it is enabled.
 */
enum class CouponTabType(@StringRes val baseTitle: Int, val toggle: Toggle? = null) {
    AllCoupons(R.string.coupon_tab_all_coupons),
    Browse(R.string.coupon_tab_browse, Toggle.CouponsBrowse),
    MyCoupons(R.string.coupon_tab_my_coupons),
    AllDeals(R.string.coupon_tab_all_deals, Toggle.CouponsCashBack),
    LoadedDeals(R.string.coupon_tab_loaded_deals, Toggle.CouponsCashBack)
}
