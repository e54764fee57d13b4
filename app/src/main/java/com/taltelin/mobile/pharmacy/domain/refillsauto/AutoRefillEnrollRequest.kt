package com.taltelin.mobile.pharmacy.domain.refillsauto

/**
 * Enrolls prescriptions of a patient in auto-refill, or takes them out.
 */
data class AutoRefillEnrollRequest(
    val patientNumber: String,
    val rxRecordNumbers: List<String>,
    val enroll: Boolean
)
