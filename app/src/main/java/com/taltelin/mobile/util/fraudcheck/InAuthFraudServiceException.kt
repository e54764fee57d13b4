/*
 * Application exception for fraud-check service errors that keeps each field as a property and
 * also formats them into its message.
 */
package com.taltelin.mobile.util.fraudcheck

import com.taltelin.mobile.util.app.ApplicationException

class InAuthFraudServiceException(
    val errorTitle: String,
    val errorCode: String,
    val errorMessages: String,
    val transactionId: String,
    val inAuthVersion: String
) : ApplicationException(
    java.lang.String.format(
        ERROR_MESSAGE,
        errorTitle,
        errorMessages,
        errorCode,
        transactionId,
        inAuthVersion
    )
) {
    companion object {
        /**
         * The placeholders are filled with title, messages, code, transaction id and version in
         * that order, which differs from the constructor's parameter order.
         */
        private const val ERROR_MESSAGE =
            "Error returned from %s, Message=%s, Code=%s," +
                    "Transaction Id=%s, InAuth SDK Version =%s"
    }
}
