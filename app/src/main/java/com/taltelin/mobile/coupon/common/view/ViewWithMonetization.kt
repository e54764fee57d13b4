package com.taltelin.mobile.coupon.common.view

/**
 * A coupon view that marks sponsored (featured) coupons.
 */
interface ViewWithMonetization {
    var isFeatured: Boolean
}
