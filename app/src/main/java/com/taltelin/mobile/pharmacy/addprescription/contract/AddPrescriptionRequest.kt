package com.taltelin.mobile.pharmacy.addprescription.contract

/**
 * Adds prescriptions for a patient, to be picked up at a pharmacy.
 */
data class AddPrescriptionRequest(
    val patientNumber: String?,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val facilityId: String,
    val prescriptions: List<AddPrescriptionRequestRx>
)
