package com.taltelin.mobile.coupon.list.vm

import com.taltelin.mobile.couponsreformation.database.PendingCoupon

/**
 * Something that returns an instance of a `suspendFun(Map<String, PendingCoupon>, String?) =>
 * Pair<Map<String, PendingCoupon>, String?>`.
 */
internal class PendingCouponsWithQuery {
    /**
     * @see PendingCouponsWithQuery class documentation.
     */
    suspend operator fun invoke(
        pendingCoupons: Map<String, PendingCoupon>,
        queryString: String?
    ): Pair<Map<String, PendingCoupon>, String?> = pendingCoupons to queryString
}
