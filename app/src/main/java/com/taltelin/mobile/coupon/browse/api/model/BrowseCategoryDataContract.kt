package com.taltelin.mobile.coupon.browse.api.model

import com.google.gson.annotations.SerializedName

/**
 * Browse Category data contract class
 */
data class BrowseCategoryDataContract(
    @SerializedName("categories")
    val categories: List<BrowseCategoryContract>,
    @SerializedName("errors")
    val errors: List<BrowseErrorContract>?,
)
