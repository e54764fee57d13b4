/*
 * Defines a closed set of Parcelable singletons, each wrapping exactly one ComponentName value.
 * Callers choose a component from this set and can pass it through Parcel-based channels such as
 * Intent extras or Bundles. Reading it back yields the same named case, whose value is then
 * reported.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcel
import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class ViewOrderDetailsComponent(val value: ComponentName) : Parcelable {

    /**
     * For an object, Parcelize writes no fields and restores the singleton instance when read
     * back.
     */
    @Parcelize
    object PendingPurchases : ViewOrderDetailsComponent(ComponentName.PendingPurchases)

    @Parcelize
    object PickupCheckIn : ViewOrderDetailsComponent(ComponentName.PickupCheckIn)

    @Parcelize
    object PendingPickup : ViewOrderDetailsComponent(ComponentName.PendingPickup)

    @Parcelize
    object PendingPickupVo : ViewOrderDetailsComponent(ComponentName.PendingPickupVo)

    @Parcelize
    object PendingImHere : ViewOrderDetailsComponent(ComponentName.PendingImHere)

    @Parcelize
    object PendingDelivery : ViewOrderDetailsComponent(ComponentName.PendingDelivery)

    @Parcelize
    object PendingDeliveryVo : ViewOrderDetailsComponent(ComponentName.PendingDeliveryVo)

    @Parcelize
    object PendingOutForDelivery : ViewOrderDetailsComponent(ComponentName.PendingOutForDelivery)

    @Parcelize
    object PendingShip : ViewOrderDetailsComponent(ComponentName.PendingShip)

    @Parcelize
    object PastPurchases : ViewOrderDetailsComponent(ComponentName.PastPurchases)

    @Parcelize
    object CancelledPurchases : ViewOrderDetailsComponent(ComponentName.CancelledPurchases)

    @Parcelize
    object Home : ViewOrderDetailsComponent(ComponentName.Home)

    @Parcelize
    object OrderCard : ViewOrderDetailsComponent(ComponentName.OrderCard)

    @Parcelize
    object OrderDetailsToast : ViewOrderDetailsComponent(ComponentName.OrderDetailsToast)

    @Parcelize
    object ExchangeDetails : ViewOrderDetailsComponent(ComponentName.ExchangeDetails)

    @Parcelize
    object MyPurchases : ViewOrderDetailsComponent(ComponentName.MyPurchases)
}
