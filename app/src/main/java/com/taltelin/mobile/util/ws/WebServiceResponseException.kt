package com.taltelin.mobile.util.ws

/**
 * Exception class for a web service response.
 * This exception type is thrown whenever
 * we receive a WebServiceResponseError object from
 * our web services regardless if the response was an
 * error or not
 */
class WebServiceResponseException(
    var webServiceResponseError: WebServiceResponseError?
) : Exception() {

    /**
     * Never null; a null error yields an empty string.
     */
    override val message: String
        get() = webServiceResponseError?.message ?: ""
}
