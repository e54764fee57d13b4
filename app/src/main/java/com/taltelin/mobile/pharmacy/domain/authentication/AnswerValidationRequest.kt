package com.taltelin.mobile.pharmacy.domain.authentication

/**
 * An answer to a security question, and whether the device is to be remembered.
 */
data class AnswerValidationRequest(
    val questionId: String,
    val answer: String,
    val rememberDevice: Boolean
)
