package com.taltelin.mobile.pharmacy.domain

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * What a pharmacy confirmation screen says: the title, the message and the pickup details.
 */
@Parcelize
data class Confirmation(
    val title: String = "",
    val message: String = "",
    val pickupLocation: String? = null,
    val pickupTime: String? = null
) : Parcelable
