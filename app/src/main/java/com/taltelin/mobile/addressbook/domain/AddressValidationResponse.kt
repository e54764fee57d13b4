/*
 * Top-level response body; the result sits at data.addressValidations in the JSON.
 */
package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressValidationResponse(
    @SerializedName("data")
    @Expose
    val data: AddressValidationData
)
