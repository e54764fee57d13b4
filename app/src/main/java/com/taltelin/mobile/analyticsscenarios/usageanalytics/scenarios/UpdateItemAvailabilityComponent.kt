/*
 * Lists the three fixed components that can report an item availability update, each carrying its
 * ComponentName. Being sealed, a when over them covers all cases without else.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.annotation.SuppressLint
import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class UpdateItemAvailabilityComponent(val component: ComponentName) : Parcelable {

    /**
     * Parcelize generates the Parcelable CREATOR, so the lint warning about a missing creator is
     * suppressed here and on the other objects.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    object ItemFallout : UpdateItemAvailabilityComponent(
        component = ComponentName.ItemFallout
    )

    @SuppressLint("ParcelCreator")
    @Parcelize
    object PickupCart : UpdateItemAvailabilityComponent(
        component = ComponentName.PickupCart
    )

    @SuppressLint("ParcelCreator")
    @Parcelize
    object DeliveryCart : UpdateItemAvailabilityComponent(
        component = ComponentName.DeliveryCart
    )
}
