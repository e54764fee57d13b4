package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer to an [AddressEligibilityRequest].
 */
data class AddressEligibilityResponse(
    @SerializedName("data")
    @Expose
    val data: AddressEligibilityData?
)

/**
 * Whether the address is eligible for the modality, with the corrected address.
 */
data class AddressEligibilityData(
    @SerializedName("addressValidForModality")
    @Expose
    val addressValidForModality: AddressValidForModality?
)
