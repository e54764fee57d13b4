/*
 * Carries the field-level details of a failed preferred-store call on top of the base error
 * fields, and getMessage picks out the first detail's message.
 */
package com.taltelin.mobile.preferredstore.domain

import com.taltelin.mobile.util.app.BaseErrorResponse

/**
 * Error response object.
 */
class PreferredStoreErrorResponse(
    val details: List<PreferredStoreErrorDetailItem>?,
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

    data class PreferredStoreErrorDetailItem(
        val fieldName: String,
        val message: String
    )

    /**
     * Yields "" when details is null or empty; for [(zip, "Bad zip"), (city, "Bad city")] it
     * returns "Bad zip".
     */
    fun getMessage(): String? {
        var message: String? = ""
        details?.let {
            if(it.isNotEmpty()) {
                message = it[0].message
            }
        }
        return message ?: ""
    }
}
