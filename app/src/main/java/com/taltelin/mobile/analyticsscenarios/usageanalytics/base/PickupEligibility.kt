/*
 * Describes pickup eligibility for analytics, where only the eligible case carries a pickup price.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class PickupEligibility : Parcelable {
    @Parcelize
    object IsNotEligible : PickupEligibility()

    @Parcelize
    data class IsEligible(val pickupPrice: Double) : PickupEligibility()
}
