package com.taltelin.mobile.commons.domains

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A category a product belongs to.
 */
@Parcelize
data class Category(
    @Expose
    @SerializedName("categoryId")
    val categoryId: Int,
    @Expose
    @SerializedName("name")
    val categoryName: String
) : Parcelable
