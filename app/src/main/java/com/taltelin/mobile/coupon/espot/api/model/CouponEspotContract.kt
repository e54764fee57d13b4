package com.taltelin.mobile.coupon.espot.api.model

import com.google.gson.annotations.SerializedName

/**
 * Model class representing an espot returned from the coupon API.
 */
data class CouponEspotContract(
    @SerializedName("impressionId")
    val impressionId: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("position")
    val position: Int?,
    @SerializedName("espotId")
    val espotId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("hasMobileUrl")
    val hasMobileUrl: Boolean?,
    @SerializedName("type")
    val type: String?
)
