package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * What a fulfillment partner needs beyond the order: its account token and, for restricted
 * items, the customer's date of birth ("yyyy-MM-dd").
 */
@Parcelize
data class FulfillmentChannelDataProperties(
    @SerializedName("accessToken")
    @Expose
    val accessToken: String?,

    @SerializedName("refreshToken")
    @Expose
    val refreshToken: String?,

    @SerializedName("tokenType")
    @Expose
    val tokenType: String?,

    @SerializedName("dateOfBirth")
    @Expose
    val dateOfBirth: String?
) : Parcelable
