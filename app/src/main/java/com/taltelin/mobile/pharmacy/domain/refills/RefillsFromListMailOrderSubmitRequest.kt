package com.taltelin.mobile.pharmacy.domain.refills

/**
 * Submits a mail-order refill: the prescriptions and how they are shipped.
 */
data class RefillsFromListMailOrderSubmitRequest(
    val patientNumber: String,
    val shippingMethodId: String,
    val prescriptions: List<RefillOrderSummaryRequest.Prescription>
)
