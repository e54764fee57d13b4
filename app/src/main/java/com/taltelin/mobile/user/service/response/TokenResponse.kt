package com.taltelin.mobile.user.service.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response used to return a token
 *
 * @param token: String (token)
 */
data class TokenResponse(
    @SerializedName("token")
    @Expose
    val token: String
)
