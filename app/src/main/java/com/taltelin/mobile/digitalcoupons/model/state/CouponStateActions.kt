package com.taltelin.mobile.digitalcoupons.model.state

/**
 * Actions a coupon view can take on its coupon; see [CouponSpecificStateActions].
 */
interface CouponStateActions
