/*
 * Declares the callbacks a coupon view raises: one for a tap on the coupon itself and one for a
 * tap on its action control, which also carries the coupon's state.
 */
package com.taltelin.mobile.coupon.common.vh

import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponState

interface CouponActionListener {
    fun onCouponClick(
        coupon: BaseCoupon,
        position: Position
    )

    fun onCouponActionClick(
        coupon: BaseCoupon,
        state: CouponState,
        position: Position
    )
}
