package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose

/**
 * Request body for sending a verification code to a mobile phone number.
 */
data class SendSmsCodeRequest(
    @Expose
    val mobilePhoneNumber: String
)
