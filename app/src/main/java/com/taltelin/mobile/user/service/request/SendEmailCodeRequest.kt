package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose

/**
 * Request body for sending a verification code to an email address.
 *
 * @property firstName The first name.
 * @property emailAddress The email where the code will be sent to.
 */
data class SendEmailCodeRequest(
    @Expose
    val firstName: String?,
    @Expose
    val emailAddress: String
)
