/*
 * Holds one address validation result as Gson reads it: the address, its location, and two flags.
 */
package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location

/**
 * isEligible is filled from the JSON key "validated", not "isEligible".
 */
data class AddressValid(
    @SerializedName("address")
    @Expose
    val address: AddressContract,

    @SerializedName("location")
    @Expose
    val location: Location,

    @SerializedName("corrected")
    @Expose
    val corrected: Boolean,

    @SerializedName("validated")
    @Expose
    val isEligible: Boolean
)
