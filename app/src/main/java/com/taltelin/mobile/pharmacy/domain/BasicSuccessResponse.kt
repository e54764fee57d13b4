package com.taltelin.mobile.pharmacy.domain

/**
 * Whether a pharmacy request succeeded.
 */
data class BasicSuccessResponse(
    val success: Boolean = false
)
