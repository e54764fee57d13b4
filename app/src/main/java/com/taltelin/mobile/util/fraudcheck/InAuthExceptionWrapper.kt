/*
 * Holds the fields of a fraud-check SDK error as a plain value with generated equality.
 */
package com.taltelin.mobile.util.fraudcheck

data class InAuthExceptionWrapper(
    val errorTitle: String,
    val errorCode: String,
    val errorMessages: String,
    val transactionId: String,
    val inAuthVersion : String
)
