/*
 * Defines the three carts a share can come from, each a parcelable singleton carrying the
 * ComponentName that ShareItemsScenario reports for cart shares.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class ShareItemsComponent(val component: ComponentName) : Parcelable {

    @Parcelize
    object PickupCart : ShareItemsComponent(ComponentName.PickupCart)

    @Parcelize
    object DeliveryCart : ShareItemsComponent(ComponentName.DeliveryCart)

    @Parcelize
    object ShipCart : ShareItemsComponent(ComponentName.ShipCart)
}
