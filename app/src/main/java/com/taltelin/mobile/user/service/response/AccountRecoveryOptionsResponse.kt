package com.taltelin.mobile.user.service.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Response used to return account information on which
 * account recovery options are allowed.
 *
 * @param emailAddress: String (email address)
 * @param mobileNumber: String? (trailing digits of mobile number)
 */
data class AccountRecoveryOptionsResponse(
    @SerializedName("emailAddress")
    @Expose
    val emailAddress: String,

    @SerializedName("mobileNumber")
    @Expose
    val mobileNumber: String?
) : Serializable {
    /**
     * SMS reset is offered only when the response carries a mobile number; a null number turns it
     * off.
     */
    val isSmsResetAvailable: Boolean
        get() = mobileNumber != null

    fun smsSubHeadString(): String {
        if (!isSmsResetAvailable) return ""
        return "We'll send a code to ${formattedMobileNumber()}"
    }

    /**
     * Masks everything except the digits sent, e.g. "34" gives "(***) ***-**34".
     */
    fun formattedMobileNumber(): String {
        return "(***) ***-**$mobileNumber"
    }
}
