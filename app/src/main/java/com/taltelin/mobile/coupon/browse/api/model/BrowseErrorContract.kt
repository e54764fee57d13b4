package com.taltelin.mobile.coupon.browse.api.model

import com.google.gson.annotations.SerializedName

/**
 * Browse Error data contract class
 */
data class BrowseErrorContract(
    @SerializedName("code")
    val code: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("path")
    val path: String?,
)
