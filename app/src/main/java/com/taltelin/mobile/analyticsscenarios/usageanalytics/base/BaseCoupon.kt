package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

/**
 * Data class to represent a coupon
 *
 * @param couponSavings - price savings of coupon
 * @param couponProductsNeeded - number of products needed for a special deal
 * @param couponNumberOfUses - times coupon can be redeemed
 * @param couponID - unique identifier for coupon
 * @param couponDescription - description of coupon
 * @param couponCategory - List of the coupon's category
 * @param couponBrand - coupon's brand
 */
data class BaseCoupon (
    val couponBrand: String,
    val couponCategory: List<String>,
    val couponDescription: String,
    val couponID: String,
    val couponNumberOfUses: Int,
    val couponProductsNeeded: Int,
    val couponSavings: Double
)
