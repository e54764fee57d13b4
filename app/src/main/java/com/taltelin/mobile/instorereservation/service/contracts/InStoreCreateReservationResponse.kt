/*
 * Defines the Gson body returned after a reservation is created, naming the reservation and its
 * division and store.
 */
package com.taltelin.mobile.instorereservation.service.contracts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * reservationId is nullable, so a successful response can still come without an ID, and callers
 * must check for that.
 */
data class InStoreCreateReservationResponse(
    @SerializedName("reservationId")
    @Expose
    val reservationId: String?,
    @SerializedName("divisionId")
    @Expose
    val divisionId: String,
    @SerializedName("storeId")
    @Expose
    val storeId: String
)
