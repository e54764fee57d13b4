package com.taltelin.mobile.pharmacy.addprescription.contract

/**
 * A prescription to add: new (from the prescriber) or transferred (from another pharmacy, with its
 * number), and whether to fill it right away.
 */
class AddPrescriptionRequestRx {
    var addAction: String = ""
    var medName: String = ""
    var prescriptionNumber: String? = null
    var contactName: String = ""
    var contactPhone: String = ""
    var fillImmediately: Boolean = false
}
