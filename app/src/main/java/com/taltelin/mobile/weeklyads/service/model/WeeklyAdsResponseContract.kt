package com.taltelin.mobile.weeklyads.service.model

import com.google.gson.annotations.SerializedName

/**
 * The circulars of a store.
 */
data class WeeklyAdsResponseContract(
    @SerializedName("data") val data: List<WeeklyAdContract>?
)

/**
 * One circular; dates are epoch milliseconds.
 */
data class WeeklyAdContract(
    @SerializedName("circularId") val circularId: Long,
    @SerializedName("flyerId") val flyerId: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("startDate") val startDate: Long,
    @SerializedName("endDate") val endDate: Long,
    @SerializedName("flyerDivision") val flyerDivision: String?,
    @SerializedName("primaryCircular") val primaryCircular: Boolean
)

/**
 * The offers of a circular.
 */
data class WeeklyAdItemsResponseContract(
    @SerializedName("data") val data: List<WeeklyAdItemContract>?
)

/**
 * One offer; dates are epoch milliseconds.
 */
data class WeeklyAdItemContract(
    @SerializedName("circularItemId") val circularItemId: Long,
    @SerializedName("categoryId") val categoryId: Long,
    @SerializedName("categoryName") val categoryName: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("priceString") val priceString: String?,
    @SerializedName("imageFile") val imageFile: String?,
    @SerializedName("thumbnailFile") val thumbnailFile: String?,
    @SerializedName("startDate") val startDate: Long,
    @SerializedName("endDate") val endDate: Long,
    @SerializedName("upcs") val upcs: List<String>?,
    @SerializedName("relevanceScore") val relevanceScore: String?,
    @SerializedName("canBeAddedToList") val canBeAddedToList: Boolean
)
