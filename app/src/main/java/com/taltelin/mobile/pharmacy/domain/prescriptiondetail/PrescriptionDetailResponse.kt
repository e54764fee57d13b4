package com.taltelin.mobile.pharmacy.domain.prescriptiondetail

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A prescription's details: the drug, who prescribed it, refills left and its fills.
 */
@Parcelize
data class PrescriptionDetailResponse(
    val prescriptionNumber: String = "",
    val drugName: String = "",
    val prescriber: String = "",
    val directions: String = "",
    val refillsRemaining: Int = 0,
    val lastFilled: String = "",
    val fills: List<Fill> = emptyList()
) : Parcelable {
    /**
     * One fill of the prescription.
     */
    @Parcelize
    data class Fill(val date: String = "", val quantity: String = "", val patientPay: Double = 0.0) : Parcelable
}
