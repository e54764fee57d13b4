package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcel
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Sealed class describing a pharmacy prescription's context: either new, or transferred from
 * another pharmacy.
 */
sealed class PharmacyPrescriptionType : Parcelable {

    @Parcelize
    object IsNew : PharmacyPrescriptionType()

    /**
     * Parcelize generates the parcel code, so xferPharmacy must remain a Parcel-writable type.
     */
    @Parcelize
    data class IsTransfer(val xferPharmacy: String) : PharmacyPrescriptionType()
}
