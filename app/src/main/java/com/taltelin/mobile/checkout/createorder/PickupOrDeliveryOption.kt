package com.taltelin.mobile.checkout.createorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The chosen pickup or delivery: its fee, time slot, delivery partner and partner data.
 */
data class PickupOrDeliveryOption(
    @SerializedName("fee")
    @Expose
    val fee: Double,

    @SerializedName("timeSlot")
    @Expose
    val timeSlot: CheckoutTimeSlot?,

    @SerializedName("provider")
    @Expose
    val provider: String?,

    @SerializedName("fulfillmentChannelData")
    @Expose
    val fulfillmentChannelData: FulfillmentChannel?
)
