package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reserves a time slot of a store.
 */
data class TimeSlotReservationRequest(
    @SerializedName("mfc")
    @Expose
    val mfc: String,

    @SerializedName("division")
    @Expose
    val division: String,

    @SerializedName("store")
    @Expose
    val store: String,

    @SerializedName("slotType")
    @Expose
    val slotType: String,

    @SerializedName("type")
    @Expose
    val type: String,

    @SerializedName("date")
    @Expose
    val date: String?,

    @SerializedName("beginTime")
    @Expose
    val beginTime: String,

    @SerializedName("endTime")
    @Expose
    val endTime: String
)
