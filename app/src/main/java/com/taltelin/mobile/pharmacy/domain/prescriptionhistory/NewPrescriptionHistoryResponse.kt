package com.taltelin.mobile.pharmacy.domain.prescriptionhistory

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A patient's past fills.
 */
@Parcelize
data class NewPrescriptionHistoryResponse(
    val transactions: List<Transaction> = emptyList()
) : Parcelable {
    /**
     * A fill: what, when, where and what the patient paid.
     */
    @Parcelize
    data class Transaction(
        val prescriptionNumber: String = "",
        val drugName: String = "",
        val fillDate: String = "",
        val pharmacyName: String = "",
        val patientPay: Double = 0.0
    ) : Parcelable
}
