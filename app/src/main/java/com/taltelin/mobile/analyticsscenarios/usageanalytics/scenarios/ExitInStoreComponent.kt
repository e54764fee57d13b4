/*
 * Lists the two Parcelable components for leaving store mode, an exit modal and a drawer, each
 * tied to its analytics ComponentName.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class ExitInStoreComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object ExitStoreModal : ExitInStoreComponent(ComponentName.ExitStoreModal)
    @Parcelize
    object StoreModeDrawer : ExitInStoreComponent(ComponentName.StoreModeDrawer)
}
