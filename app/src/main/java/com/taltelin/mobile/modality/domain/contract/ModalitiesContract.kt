/*
 * Gson model for one fulfillment option: its id, creation time, modality type, destination,
 * fallback values, distance and two flags, each read from the JSON key of the same name.
 */
package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Destination

/**
 * Only source is declared nullable; isTrustedSource is the one property with a default value,
 * false, which applies when the class is built from Kotlin without that argument.
 */
data class ModalitiesContract(
    @SerializedName("id")
    @Expose
    val id: String,

    @SerializedName("createdDate")
    @Expose
    val createdDate: Long,

    @SerializedName("modalityType")
    @Expose
    val modalityType: ModalityType,

    @SerializedName("destination")
    @Expose
    val destination: Destination,

    @SerializedName("fallbackFulfillment")
    @Expose
    val fallbackFulfillment: String,

    @SerializedName("fallbackDestination")
    @Expose
    val fallbackDestination: String,

    @SerializedName("distance")
    @Expose
    val distance: Double,

    @SerializedName("isCrossBanner")
    @Expose
    val isCrossBanner: Boolean,

    @SerializedName("source")
    @Expose
    val source: String?,

    @SerializedName("isTrustedSource")
    @Expose
    val isTrustedSource: Boolean = false
)
