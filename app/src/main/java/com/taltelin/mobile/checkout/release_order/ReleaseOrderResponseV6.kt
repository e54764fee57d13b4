package com.taltelin.mobile.checkout.release_order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Release Order Response version 6
 */
data class ReleaseOrderResponseV6(
    @Expose
    @SerializedName("orderId")
    val orderId: String,

    @Expose
    @SerializedName("orderAmount")
    val orderTotal: Double
)
