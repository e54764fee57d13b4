package com.taltelin.mobile.pharmacy.domain.refills

/**
 * Asks what a retail refill order costs and when it can be picked up, at the given pharmacy or
 * (without one) where the prescriptions are filled.
 */
class RefillOrderSummaryRequest(
    val patientNumber: String,
    val facilityNumber: String?,
    items: List<RefillCartItem>
) {
    constructor(patientNumber: String, items: List<RefillCartItem>) : this(patientNumber, null, items)

    val prescriptions: List<Prescription> = items.map {
        Prescription(it.prescriptionNumber, it.rxRecordNumber, it.facilityId)
    }

    /**
     * A prescription of the order.
     */
    data class Prescription(
        val prescriptionNumber: String,
        val rxRecordNumber: String?,
        val facilityId: String?
    )
}
