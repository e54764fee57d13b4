package com.taltelin.mobile.util.ws

/**
 * The status and message of a failed web service call.
 */
interface WebServiceResponseError {
    val status: Int
    val message: String?
}
