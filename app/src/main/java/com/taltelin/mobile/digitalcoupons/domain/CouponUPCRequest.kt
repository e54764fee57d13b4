package com.taltelin.mobile.digitalcoupons.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the product catalog request for the products a coupon covers in a store.
 */
data class CouponUPCRequest(
    @Expose @SerializedName("banner") val banner: String,
    @Expose @SerializedName("division") val division: String,
    @Expose @SerializedName("store") val store: String,
    @Expose @SerializedName("couponId") val couponId: String,
    @Expose @SerializedName("inclusions") val inclusions: List<String>
)
