package com.taltelin.mobile.commons.domains

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * A product location.
 *
 * @param aisleNumber The number of the aisle this item is in.
 * @param aisleDescription The description of the aisle this item is in.
 * @param side The side of the aisle the item is in.
 * @param bayInAisle The bay of the aisle the item is in.
 */
@Parcelize
data class ProductLocation(
    @Expose
    @SerializedName("aisleNo")
    val aisleNumber: String?,
    @Expose
    @SerializedName("aisleDesc")
    val aisleDescription: String?,
    @Expose
    @SerializedName("side")
    val side: String?,
    @Expose
    @SerializedName("bayInAisle")
    val bayInAisle: String?,
) : Parcelable
