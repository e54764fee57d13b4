package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.couponsreformation.database.PendingCoupon

/**
 * Something that returns an instance of a `suspendFun(Map<String, PendingCoupon>, Boolean) => Map<String, PendingCoupon>`.
 */
internal class PendingCouponsSelector {
    /**
     * @see PendingCouponsSelector class documentation.
     */
    suspend operator fun invoke(
        pendingCoupons: Map<String, PendingCoupon>,
        hasCouponList: Boolean
    ): Map<String, PendingCoupon> = pendingCoupons
}
