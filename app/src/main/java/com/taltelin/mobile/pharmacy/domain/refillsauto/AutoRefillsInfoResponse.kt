package com.taltelin.mobile.pharmacy.domain.refillsauto

/**
 * Whether a patient is in the auto-refill program, and the program's terms.
 */
data class AutoRefillsInfoResponse(
    val enrolled: Boolean = false,
    val terms: String = ""
)
