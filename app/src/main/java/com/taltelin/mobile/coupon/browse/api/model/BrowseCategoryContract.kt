package com.taltelin.mobile.coupon.browse.api.model

import com.google.gson.annotations.SerializedName

/**
 * Browse Category data contract class
 */
data class BrowseCategoryContract(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("shortTitle")
    val shortTitle: String?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("coupons")
    val coupons: List<BrowseCouponContract>,
)
