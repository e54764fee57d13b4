package com.taltelin.mobile.digitalcoupons.domain

import android.os.Parcelable

/**
 * An interface for providing Coupon Ids
 */
interface CouponId: Parcelable {
    val id: String

    companion object {
        /**
         * Lets callers write CouponId("x") to get a DefaultCouponId.
         */
        operator fun invoke(id: String): CouponId {
            return DefaultCouponId(id)
        }
    }
}
