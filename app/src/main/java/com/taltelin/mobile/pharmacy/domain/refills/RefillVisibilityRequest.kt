package com.taltelin.mobile.pharmacy.domain.refills

/**
 * Hides or shows a prescription in the refill list.
 */
data class RefillVisibilityRequest(
    val patientNumber: String,
    val rxRecordNumber: String,
    val hidden: Boolean
)
