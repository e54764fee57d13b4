package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks whether an address can be served by a modality (its service name, such as "DELIVERY").
 */
data class AddressEligibilityRequest(
    @SerializedName("address")
    @Expose
    val address: AddressNested,
    @SerializedName("modalityType")
    @Expose
    val modalityType: String?
)
