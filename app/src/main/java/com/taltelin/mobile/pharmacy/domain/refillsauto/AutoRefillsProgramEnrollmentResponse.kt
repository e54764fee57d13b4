package com.taltelin.mobile.pharmacy.domain.refillsauto

/**
 * Whether the patient is now in the auto-refill program.
 */
data class AutoRefillsProgramEnrollmentResponse(
    val enrolled: Boolean = false
)
