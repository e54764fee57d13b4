package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A reservation the fulfillment service made.
 */
data class TimeSlotReservationResponse(
    @SerializedName("reservationId")
    @Expose
    val reservationId: String?,

    @SerializedName("date")
    @Expose
    val date: String?,

    @SerializedName("beginTime")
    @Expose
    val beginTime: String?,

    @SerializedName("endTime")
    @Expose
    val endTime: String?,

    @SerializedName("immediateHour")
    @Expose
    val immediateHour: Int? = null
) {
    /** The reserved slot, as the checkout keeps it. */
    fun buildSchedulingSlot() = SchedulingSlot(
        reservationId = reservationId,
        pickupDate = date.orEmpty(),
        immediateHour = immediateHour,
        pickupBeginTime = beginTime,
        pickupEndTime = endTime,
        reservationRequired = false
    )
}
