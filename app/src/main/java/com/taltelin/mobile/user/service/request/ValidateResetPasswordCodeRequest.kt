package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose

/**
 * Request body for validating the verification code sent to an email.
 *
 * @property emailAddress The email where the code was sent to.
 * @property smsCode The verification code.
 */
data class ValidateResetPasswordCodeRequest(
    @Expose
    val emailAddress: String,
    @Expose
    val smsCode: String
)
