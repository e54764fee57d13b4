package com.taltelin.mobile.pharmacy.domain.addprescription

/**
 * What adding a prescription does: a new prescription from the doctor, or a transfer from another
 * pharmacy.
 */
enum class AddPrescriptionDetailAction(val rawValue: String) {
    DEFAULTACTION(""),
    NEWPRESCRIPTION("NEW"),
    TRANSFER("TRANSFER")
}
