/*
 * Parcelable lockout state exposing a Boolean value; only the not-locked-out case carries a
 * rememberMe flag.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class CustomerLockedOut(val value: Boolean) : Parcelable {
    @Parcelize
    object True : CustomerLockedOut(true)

    @Parcelize
    data class False(val rememberMe: Boolean) : CustomerLockedOut(false)
}
