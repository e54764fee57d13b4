package com.taltelin.mobile.digitalcoupons.domain

import kotlinx.android.parcel.Parcelize

/**
 * Coupon ID Implementation
 */
@Parcelize
data class DefaultCouponId(override val id: String) : CouponId
