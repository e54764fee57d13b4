package com.taltelin.mobile.alerts.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Data class store source screen and message source
 *
 * @property alertOrigin
 * @property messageSource
 */
@Parcelize
data class AlertMessageSource(
    val alertOrigin: AlertScreen,
    val messageSource: AlertSource
) : Parcelable
