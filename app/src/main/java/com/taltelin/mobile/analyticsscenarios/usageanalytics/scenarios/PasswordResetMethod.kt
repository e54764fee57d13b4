/*
 * Closed set of password reset steps as Parcelable singletons, so they can go in Android bundles.
 * Each one carries a readable label in value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class PasswordResetMethod(val value: String) : Parcelable {

    @Parcelize
    object SubmitCode : PasswordResetMethod("submit reset code")

    @Parcelize
    object EnterEmail : PasswordResetMethod("enter email to find account")

    @Parcelize
    object SendCodeToEmail : PasswordResetMethod("send reset code to email")

    @Parcelize
    object SendCodeToText : PasswordResetMethod("send reset code to text message")
}
