package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose

/**
 * Request body to request a password reset code for the given email address.
 *
 * @param emailAddress user's email address.
 */
data class ResetPasswordCodeRequest(
    @Expose
    val emailAddress: String
)
