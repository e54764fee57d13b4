package com.taltelin.mobile.oauth.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class for error response from OAuth API calls
 */
data class OAuthErrorResponse(@Expose @SerializedName(value = "error") val error: String = "",
                              @Expose @SerializedName(value = "error_description") val description: String = "") {
    /**
     * These are the service's exact strings. Casing differs between entries, so copy them verbatim
     * rather than normalising.
     */
    companion object {
        // Error values returned by the OAuth service
        const val RESPONSE_INVALID_CREDENTIALS = "invalid user credentials"
        const val RESPONSE_LOCKED_OUT = "UserId Locked"
        const val RESPONSE_PASSWORD_EXPIRED = "Password Expired"
    }
}
