package com.taltelin.mobile.pharmacy.domain.refillsauto

/**
 * Which prescriptions are now enrolled in auto-refill.
 */
data class AutoRefillsEnrollResponse(
    val success: Boolean = false,
    val enrolledRxRecordNumbers: List<String> = emptyList()
)
