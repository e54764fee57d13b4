package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose

/**
 * Request body for resetting the password with a reset token.
 */
data class ResetPasswordWithTokenRequest(
    @Expose
    val token: String,
    @Expose
    val password: String,
    @Expose
    val personalizationId: String?,
    @Expose
    val channel: String?
)
