package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body for forgot password.
 *
 * @property emailAddress the account's email address.
 */
data class ForgotPasswordRequest(
    @SerializedName("emailAddress")
    @Expose
    val emailAddress: String
)
