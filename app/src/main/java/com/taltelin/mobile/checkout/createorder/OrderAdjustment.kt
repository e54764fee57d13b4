package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A tax, fee or promotion of an order. A promotion's name is the code the customer entered.
 */
@Parcelize
data class OrderAdjustment(
    @SerializedName("name")
    @Expose
    val adjustmentName: String,

    @SerializedName("description")
    @Expose
    val description: String?,

    @SerializedName("amount")
    @Expose
    val adjustmentAmount: Double,

    @SerializedName("type")
    @Expose
    val orderAdjustmentType: OrderAdjustmentType,

    @SerializedName("autoApplied")
    @Expose
    val autoApplied: Boolean? = null,

    @SerializedName("upc")
    @Expose
    val upc: String? = null
) : Parcelable
