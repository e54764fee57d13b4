package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Delivery time slots of an address and who would deliver.
 */
data class DeliveryDetailsResponse(
    @SerializedName("dateSlots")
    @Expose
    val dateSlotsList: List<DateSlotWrapper>?,

    @SerializedName("deliveryProvider")
    @Expose
    val deliveryProvider: CheckoutDeliveryProvider?,

    @SerializedName("leaveAtMyDoor")
    @Expose
    val leaveAtMyDoor: Boolean = false
)
