package com.taltelin.mobile.pharmacy.domain.refills

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A way mail-order refills can be shipped, with its cost.
 */
@Parcelize
data class ShippingMethod(
    val id: String,
    val description: String,
    val cost: Double
) : Parcelable
