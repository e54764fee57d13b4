package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The fulfillment partner data sent with a pickup or delivery option.
 */
@Parcelize
data class FulfillmentChannel(
    @SerializedName("properties")
    @Expose
    val properties: FulfillmentChannelDataProperties?
) : Parcelable
