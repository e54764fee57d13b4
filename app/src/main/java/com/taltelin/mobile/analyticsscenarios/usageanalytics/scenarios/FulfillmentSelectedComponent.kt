/*
 * Limits the component a fulfillment selection came from to two singleton values, each wrapping a
 * ComponentName. Both are Parcelable, so they can be passed in a Bundle or Intent.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class FulfillmentSelectedComponent(
    val value: ComponentName
) : Parcelable {
    @Parcelize
    object CheckoutStep1 : FulfillmentSelectedComponent(value = ComponentName.CheckoutStep1)

    @Parcelize
    object ReservationsModal : FulfillmentSelectedComponent(value = ComponentName.ReservationsModal)
}
