package com.taltelin.mobile.pharmacy.domain.notification

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * The notifications of one patient.
 */
@Parcelize
data class NotificationsForPatient(
    val patientNumber: String = "",
    val patientName: String = "",
    val notifications: List<NotificationsItem> = emptyList()
) : Parcelable
