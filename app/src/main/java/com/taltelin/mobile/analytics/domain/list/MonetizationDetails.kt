/*
 * Holds nullable impression, payload and placement IDs plus a monetized flag, passable through
 * Android parcels.
 */
package com.taltelin.mobile.analytics.domain.list

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MonetizationDetails(
    val impressionId: String?,
    val monetizationPayload: String?,
    val placementId: String?,
    val isMonetized: Boolean
) : Parcelable
