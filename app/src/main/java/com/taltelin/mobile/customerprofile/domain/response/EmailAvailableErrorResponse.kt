/*
 * Models the error body of an email availability check, passing the shared error fields to
 * BaseErrorResponse and exposing the first detail's text as userFacingMessage.
 */
package com.taltelin.mobile.customerprofile.domain.response

import com.google.gson.annotations.Expose
import com.taltelin.mobile.util.app.BaseErrorResponse
import java.util.ArrayList

/** Error response for the email availability check. */
class EmailAvailableErrorResponse(
    @field:Expose val details: ArrayList<Details>?,
    transactionId: String,
    correlationId: String,
    httpStatus: Int,
    appErrorCode: String?
) : BaseErrorResponse(
    transactionId,
    correlationId,
    httpStatus,
    appErrorCode
) {
    /**
     * Gives an empty string when details is null or empty, or the first entry's message is null or
     * empty; later entries are never read.
     */
    val userFacingMessage: String?
        get() = if (details == null || !details.any() || details[0].message.isNullOrEmpty()) {
            ""
        } else details[0].message

    /** A single error detail entry.  */
    inner class Details {
        @field:Expose
        var fieldName: String? = null

        @field:Expose
        var message: String? = null
    }
}
