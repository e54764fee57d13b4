/*
 * Sealed set of Parcelable singletons for where a fulfillment modality is chosen; each wraps one
 * fixed ComponentName exposed as value, and can be parcelled between screens.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

sealed class SelectModalityComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object InitialModality : SelectModalityComponent(
        ComponentName.InitialModality
    )

    @Parcelize
    object ModalityWindow : SelectModalityComponent(
        ComponentName.ModalityWindow
    )
}
