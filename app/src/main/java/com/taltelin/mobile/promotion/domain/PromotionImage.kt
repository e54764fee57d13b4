package com.taltelin.mobile.promotion.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A promotion of the home hero carousel: its image, its caption and the link it opens.
 */
@Parcelize
data class PromotionImage(
    @Expose @SerializedName("imageUrl") val imageUrl: String?,
    @Expose @SerializedName("caption") val caption: String?,
    @Expose @SerializedName("link") val link: String?
) : Parcelable
