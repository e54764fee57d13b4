/*
 * Models shipping eligibility: the eligible case carries its ship price, and the not-eligible case
 * carries no data; both are Parcelable.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ShipEligibility : Parcelable {

    @Parcelize
    data class IsEligible(
        val shipPrice: Double
    ) : ShipEligibility()

    @Parcelize
    object IsNotEligible : ShipEligibility()
}
