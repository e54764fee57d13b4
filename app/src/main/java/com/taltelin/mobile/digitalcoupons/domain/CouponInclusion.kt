package com.taltelin.mobile.digitalcoupons.domain

/**
 * Optional parts of the coupon data that the coupon service includes on request.
 */
enum class CouponInclusion(private val value: String) {
    CASH_BACK("cashBack"),
    REDEEMED_COUPONS("redeemedCoupons"),
    MODALITIES("modalities"),
    UPCS("upcs"),
    MONETIZATION("monetization");

    /**
     * The value sent as the inclusions query parameter.
     */
    override fun toString(): String = value
}
