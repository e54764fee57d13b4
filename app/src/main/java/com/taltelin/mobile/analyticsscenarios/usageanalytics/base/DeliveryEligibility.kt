/*
 * Models delivery availability as a parcelable two-case result that carries a price only when
 * delivery is eligible.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class DeliveryEligibility : Parcelable {
    @Parcelize
    data class IsEligible(val deliveryPrice: Double) : DeliveryEligibility()

    @Parcelize
    object IsNotEligible : DeliveryEligibility()
}
