/*
 * Says whether a coupon came from the coupon section, carrying the clicklist flag and items per
 * row if so.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

sealed class CouponSection{
    data class IsFromCouponSection(
        val clicklistOffers: Boolean,
        val numberOfItemsPerRow: Int
    ): CouponSection()

    object IsNotFromCouponSection: CouponSection()
}
