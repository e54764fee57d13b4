package com.taltelin.mobile.digitalcoupons.helper

import com.taltelin.mobile.digitalcoupons.domain.Coupon

/**
 * Keeps a coupon whose clip could not reach the server, to clip it again later.
 */
interface PendingCouponPersistor {
    fun addCouponToPendingCoupons(coupon: Coupon)
}
