package com.taltelin.mobile.user.service.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response used to return the email address associated
 * with a password reset token
 *
 * @param emailAddress: String (email address)
 */
data class ValidatePasswordResetTokenResponse(
    @SerializedName("emailAddress")
    @Expose
    val emailAddress: String
)
