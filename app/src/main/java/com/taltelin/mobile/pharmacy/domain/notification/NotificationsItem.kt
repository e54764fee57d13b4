package com.taltelin.mobile.pharmacy.domain.notification

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A notification about a patient's prescription (e.g. ready for pickup), with when it was sent.
 */
@Parcelize
data class NotificationsItem(
    val patientName: String = "",
    val title: String = "",
    val message: String = "",
    val date: String = ""
) : Parcelable
