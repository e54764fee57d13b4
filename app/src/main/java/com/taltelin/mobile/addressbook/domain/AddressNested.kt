package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContract

/**
 * The address to validate, nested under "address" as the validation service expects.
 */
data class AddressNested(
    @SerializedName("address")
    @Expose
    val address: AddressContract
)
