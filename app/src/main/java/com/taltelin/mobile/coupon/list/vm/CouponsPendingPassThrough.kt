package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.couponsreformation.database.PendingCoupon

/**
 * Something that returns an instance of a `suspendFun(Unit, Map<String, PendingCoupon>) => Map<String, PendingCoupon>`.
 */
internal class CouponsPendingPassThrough {
    /**
     * @see CouponsPendingPassThrough class documentation.
     */
    suspend operator fun invoke(
        unit: Unit,
        pendingCoupons: Map<String, PendingCoupon>
    ): Map<String, PendingCoupon> = pendingCoupons
}
