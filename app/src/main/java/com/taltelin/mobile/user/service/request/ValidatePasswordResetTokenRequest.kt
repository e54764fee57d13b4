package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body for validate password reset token api.
 *
 * @property token the password reset token to validate.
 */
data class ValidatePasswordResetTokenRequest(
    @SerializedName("token")
    @Expose
    val token: String
)
