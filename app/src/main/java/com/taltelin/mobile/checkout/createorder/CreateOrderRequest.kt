package com.taltelin.mobile.checkout.createorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of the create order call.
 */
data class CreateOrderRequest(
    @SerializedName("order")
    @Expose
    val order: Order
)
