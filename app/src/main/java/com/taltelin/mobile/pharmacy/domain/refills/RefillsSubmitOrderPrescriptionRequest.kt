package com.taltelin.mobile.pharmacy.domain.refills

/**
 * Submits a retail refill order: the prescriptions, where and when they are picked up, and the
 * card when paid now.
 */
data class RefillsSubmitOrderPrescriptionRequest(
    val patientNumber: String,
    val facilityId: String,
    val promiseTime: String,
    val payAtStore: Boolean,
    val cardId: String?,
    val prescriptions: List<RefillOrderSummaryRequest.Prescription>
)
