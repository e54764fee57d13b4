package com.taltelin.mobile.util.ws

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A [WebServiceResponseError] from the HTTP status and the message (of the response, or of the
 * error body's "errorMessage").
 */
data class WebServiceResponseErrorImpl(
    @Expose override val status: Int,
    @Expose @SerializedName("errorMessage") val errorMessage: String?
) : WebServiceResponseError {
    override val message: String?
        get() = errorMessage
}
