/*
 * Closed set of screens that can start the add-a-script flow, each fixed to one ComponentName that
 * scenarios read through value, and Parcelable so a choice fits in a Bundle.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Component Definition
 * @param value ComponentName
 */
sealed class AddAScriptStartComponent(
    val value: ComponentName
) : Parcelable {
    @Parcelize
    object MyPrescriptions : AddAScriptStartComponent(ComponentName.MyPrescriptions)

    @Parcelize
    object PharmacyWidget : AddAScriptStartComponent(ComponentName.PharmacyWidget)
}
