package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The reserved time slot an order is created for. Date "yyyy-MM-dd", times "HH:mm"; an
 * immediate slot has no begin time and gives its lead in [immediateHour].
 */
@Parcelize
data class CheckoutTimeSlot(
    @SerializedName("reservationId")
    @Expose
    val reservationId: String?,

    @SerializedName("pickupDate")
    @Expose
    val pickupDate: String,

    @SerializedName("immediateHour")
    @Expose
    val immediateHour: Int?,

    @SerializedName("pickupBeginTime")
    @Expose
    val pickupBeginTime: String?,

    @SerializedName("pickupEndTime")
    @Expose
    val pickupEndTime: String?
) : Parcelable
