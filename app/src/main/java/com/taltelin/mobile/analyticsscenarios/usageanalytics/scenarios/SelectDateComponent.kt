/*
 * Sealed set of Parcelable singletons for where a date is picked; each wraps one fixed
 * ComponentName, read through value, so it can be parcelled.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

sealed class SelectDateComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object ReservationsModal : SelectDateComponent(
        ComponentName.ReservationsModal
    )

    @Parcelize
    object CheckoutStep1 : SelectDateComponent(
        ComponentName.CheckoutStep1
    )
}
