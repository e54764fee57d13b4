package com.taltelin.mobile.coupon.browse.model

/**
 * The BrowseCategory data class holds the data for the browse categories.
 */
data class BrowseCategory(
    val id: String,
    val title: String,
    val shortTitle: String,
    val imageUrl: String?,
    val coupons: BrowseCoupons
)
