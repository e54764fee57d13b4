/*
 * Holds an address validation result tied to a ModalityType, read by Gson.
 */
package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.modality.ModalityType

/**
 * Its "address" key carries a nested object with both address and location, parsed as
 * LocationData.
 */
data class AddressValidForModality(
    @SerializedName("address")
    @Expose
    val locationData: LocationData,

    @SerializedName("corrected")
    @Expose
    val corrected: Boolean,

    @SerializedName("isEligible")
    @Expose
    val isEligible: Boolean,

    @SerializedName("modalityType")
    @Expose
    val modalityType: ModalityType
)
