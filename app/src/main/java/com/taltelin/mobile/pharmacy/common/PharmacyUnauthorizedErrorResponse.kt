package com.taltelin.mobile.pharmacy.common

import com.taltelin.mobile.util.ws.WebServiceResponseError

/**
 * The pharmacy session is no longer authorized (HTTP 401): the user must sign in again.
 */
class PharmacyUnauthorizedErrorResponse : WebServiceResponseError {
    override val status: Int = 401
    override val message: String = "Your session has expired. Please sign in to continue."
}
