/*
 * Limits the component of a remove-and-continue event to two Parcelable singletons, each wrapping
 * one ComponentName, so the choice can travel in Android bundles.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class RemoveAndContinueComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object UnavailableItems : RemoveAndContinueComponent(ComponentName.UnavailableItems)

    @Parcelize
    object ItemFallout : RemoveAndContinueComponent(ComponentName.ItemFallout)
}
