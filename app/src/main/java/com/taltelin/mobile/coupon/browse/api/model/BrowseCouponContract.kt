package com.taltelin.mobile.coupon.browse.api.model

import com.google.gson.annotations.SerializedName

/**
 * Coupon data contract class
 */
data class BrowseCouponContract(
    @SerializedName("id")
    val id: String,
)
