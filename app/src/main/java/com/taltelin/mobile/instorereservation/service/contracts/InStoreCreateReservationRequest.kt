/*
 * Defines the Gson body sent when creating an in-store reservation for one store and time window.
 */
package com.taltelin.mobile.instorereservation.service.contracts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Expose annotations keep every field in the JSON even when Gson is set to skip unexposed
 * fields. groupSize is 1 when the caller leaves it out.
 */
data class InStoreCreateReservationRequest(
    @SerializedName("banner")
    @Expose
    val banner: String,
    @SerializedName("division")
    @Expose
    val division: String,
    @SerializedName("store")
    @Expose
    val store: String,
    @SerializedName("windowValue")
    @Expose
    val windowValue: String,
    @Expose
    @SerializedName("groupSize")
    val groupSize: Int = 1,
)
