package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request used to validate the SMS code
 *
 * @param mobilePhoneNumber: String (mobile phone number)
 * @param smsCode: String (code received via SMS)
 */
data class ValidateSmsCodeRequest(
    @SerializedName("mobilePhoneNumber")
    @Expose
    val mobilePhoneNumber: String,

    @SerializedName("smsCode")
    @Expose
    val smsCode: String
)
