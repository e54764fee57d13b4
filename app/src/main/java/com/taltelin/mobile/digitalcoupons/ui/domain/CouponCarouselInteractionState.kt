package com.taltelin.mobile.digitalcoupons.ui.domain

import com.taltelin.mobile.digitalcoupons.domain.Coupon

/**
 * State object for the result of an interaction with a coupon in the carousel.
 *
 * @property coupon the coupon that was interacted with
 * @property successful whether the interaction succeeded
 * @property errorMessage an optional error message
 */
data class CouponCarouselInteractionState(
    val coupon: Coupon,
    val successful: Boolean,
    val errorMessage: String? = null
)
