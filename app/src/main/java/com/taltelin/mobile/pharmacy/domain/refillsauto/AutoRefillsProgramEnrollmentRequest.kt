package com.taltelin.mobile.pharmacy.domain.refillsauto

/**
 * Enrolls a patient in the auto-refill program.
 */
data class AutoRefillsProgramEnrollmentRequest(
    val patientNumber: String,
    val acceptTerms: Boolean
)
