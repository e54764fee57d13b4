package com.taltelin.mobile.couponsreformation.database

import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * Maps between database entity objects and application level objects.
 */
object PendingCouponMapper {

    /**
     * Map a [BaseCoupon] to a [PendingCoupon].
     */
    fun fromCoupon(coupon: BaseCoupon): PendingCoupon =
        PendingCoupon(coupon.id)
}
