/*
 * Carries a subOrderId and Double orderTotal, parcelable for passing between Android components.
 */
package com.taltelin.mobile.checkout.domain

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReleaseOrderResult(
    val subOrderId: String,
    val orderTotal: Double
) : Parcelable
