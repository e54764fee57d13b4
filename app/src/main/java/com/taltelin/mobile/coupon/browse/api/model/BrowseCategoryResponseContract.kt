package com.taltelin.mobile.coupon.browse.api.model

import com.google.gson.annotations.SerializedName

/**
 * Browse Category response contract class
 */
data class BrowseCategoryResponseContract(
    @SerializedName("data")
    val data: BrowseCategoryDataContract,
)
