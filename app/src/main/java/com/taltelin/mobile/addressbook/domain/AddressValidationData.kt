/*
 * Middle layer of the validation response, unwrapping the "addressValidations" key into one
 * AddressValid.
 */
package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressValidationData(
    @SerializedName("addressValidations")
    @Expose
    val addressValidationData: AddressValid
)
