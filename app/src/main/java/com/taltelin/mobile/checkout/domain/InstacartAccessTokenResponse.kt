package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The delivery partner account of the customer, as a token the order is sent with.
 */
data class InstacartAccessTokenResponse(
    @SerializedName("accessToken")
    @Expose
    val accessToken: String?
)
