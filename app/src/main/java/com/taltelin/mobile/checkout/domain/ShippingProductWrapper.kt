/*
 * Holds one product's shipping traits as Gson maps them to and from JSON, with each property read
 * or written under its @SerializedName key.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShippingProductWrapper(
    @SerializedName("alcohol")
    @Expose
    val alcohol: Boolean,
    @SerializedName("hazardous")
    @Expose
    val hazardous: String,
    @SerializedName("heatSensitive")
    @Expose
    val heatSensitive: Boolean,
    @SerializedName("packageHeight")
    @Expose
    val packageHeight: String,
    @SerializedName("packageWidth")
    @Expose
    val packageWidth: String,
    @SerializedName("packageLength")
    @Expose
    val packageLength: String,
    @SerializedName("prop65WarningNotice")
    @Expose
    val prop65WarningNotice: Boolean,
    @SerializedName("averageWeightPerUnit")
    @Expose
    val averageWeightPerUnit: String
)
