package com.taltelin.mobile.checkout.create_order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Error body of the create and update order calls.
 */
data class CreateOrderErrorResponseV5(
    @SerializedName("userInfo")
    @Expose
    val userInfo: UserInfo?
)
