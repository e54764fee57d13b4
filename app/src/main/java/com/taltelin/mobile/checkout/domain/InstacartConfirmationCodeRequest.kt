package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The confirmation code the partner sent to the customer.
 */
data class InstacartConfirmationCodeRequest(
    @SerializedName("code")
    @Expose
    val code: String
)
