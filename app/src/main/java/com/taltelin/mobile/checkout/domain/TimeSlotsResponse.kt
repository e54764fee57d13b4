package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The dates and time slots a store offers for pickup (or in-store shopping).
 */
data class TimeSlotsResponse(
    @SerializedName("dateSlots")
    @Expose
    val dateSlotsList: List<DateSlotWrapper>?,

    @SerializedName("warningMessage")
    @Expose
    val warningMessage: String? = null,

    @SerializedName("loyalCustomer")
    @Expose
    val loyalCustomer: Boolean = false
)
