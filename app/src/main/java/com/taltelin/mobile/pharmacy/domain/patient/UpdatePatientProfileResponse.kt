package com.taltelin.mobile.pharmacy.domain.patient

/**
 * The saved patient profile.
 */
data class UpdatePatientProfileResponse(
    val success: Boolean = false,
    val profile: PatientProfile? = null
)
