package com.taltelin.mobile.pharmacy.domain.patient

/**
 * A patient profile's contact details to save.
 */
data class UpdatedPatientProfileRequest(
    val patientNumber: String,
    val email: String?,
    val mobilePhone: String?,
    val homePhone: String?
)
