package com.taltelin.mobile.coupon.common.tab.util

import androidx.fragment.app.Fragment

/**
 * The [CouponTabHost] associated with the called [Fragment]: its parent fragment if that is a
 * host, otherwise its activity if that is a host.
 */
val <T> T.tabHost: CouponTabHost? where T : Fragment, T : CouponTab
    get() = parentFragment as? CouponTabHost ?: activity as? CouponTabHost
