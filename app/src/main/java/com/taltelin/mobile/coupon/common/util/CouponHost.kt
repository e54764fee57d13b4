package com.taltelin.mobile.coupon.common.util

/**
 * The activity that shows the coupon screens; each screen sets up its action bar and navigation.
 */
interface CouponHost {
    var searchVisible: Boolean
    var queryHint: String?
    var signInVisible: Boolean
    var hasBottomNavigation: Boolean
    var hasUpNavigation: Boolean
    var actionBarTitle: CharSequence?
}
