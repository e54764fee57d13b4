package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks for the delivery time slots of a ZIP code for the basket [cartId].
 */
data class DeliveryDetailsRequest(
    @SerializedName("banner")
    @Expose
    val banner: String,

    @SerializedName("zipCode")
    @Expose
    val zipCode: String,

    @SerializedName("cartTotal")
    @Expose
    val cartTotal: Int,

    @SerializedName("cartQuantity")
    @Expose
    val cartQuantity: Int,

    @SerializedName("cartId")
    @Expose
    val cartId: String
)
