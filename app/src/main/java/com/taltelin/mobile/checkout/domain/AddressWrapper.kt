package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContract

/**
 * The address a shipping request is priced for.
 */
data class AddressWrapper(
    @Expose
    @SerializedName("address")
    val address: AddressContract
)
