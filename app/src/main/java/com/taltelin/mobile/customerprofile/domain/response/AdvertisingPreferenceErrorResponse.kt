/*
 * Models the error body of an advertising preference update, passing the shared error fields to
 * BaseErrorResponse and exposing the first detail's text as message.
 */
package com.taltelin.mobile.customerprofile.domain.response

import com.google.gson.annotations.Expose
import com.taltelin.mobile.util.app.BaseErrorResponse

/** Error response for advertising preference updates. */
class AdvertisingPreferenceErrorResponse(
    @field:Expose var details: List<DetailItem>?,
    transactionId: String,
    correlationId: String,
    httpStatus: Int,
    appErrorCode: String
) : BaseErrorResponse(
    transactionId,
    correlationId,
    httpStatus,
    appErrorCode
) {
    /**
     * Reads only the first detail entry and falls back to an empty string when details is null or
     * empty, or that entry's message is null.
     */
    val message: String?
        get() = if (details != null && (details as List<DetailItem>).isNotEmpty()) {
            if (details!![0].message != null) {
                details!![0].message
            } else {
                ""
            }
        } else ""

    /** A single error detail entry.  */
    inner class DetailItem {
        @field:Expose
        var fieldName: String? = null

        @field:Expose
        var message: String? = null
    }
}
