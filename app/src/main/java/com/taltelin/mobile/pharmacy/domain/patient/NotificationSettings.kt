package com.taltelin.mobile.pharmacy.domain.patient

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * How a patient wants to hear that prescriptions are ready.
 */
@Parcelize
data class NotificationSettings(
    var patientNumber: String = "",
    var isNotifyByEmail: Boolean = false,
    var isNotifyByMobileText: Boolean = false,
    var isNotifyByMobileVoice: Boolean = false,
    var isNotifyByHomeVoice: Boolean = false
) : Parcelable
