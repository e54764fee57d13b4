/*
 * Lists the screens from which checkout can start, each tied to one ComponentName that callers
 * read through value. Because the class is sealed and Parcelable, instances can be placed in
 * Android bundles and matched exhaustively with when.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.annotation.SuppressLint
import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

sealed class StartCheckoutComponent(val value: ComponentName) : Parcelable {
    @SuppressLint("ParcelCreator")
    @Parcelize
    object Cart : StartCheckoutComponent(ComponentName.Cart)

    @SuppressLint("ParcelCreator")
    @Parcelize
    object OrderComplete : StartCheckoutComponent(ComponentName.OrderComplete)

    @SuppressLint("ParcelCreator")
    @Parcelize
    object PickupCart : StartCheckoutComponent(ComponentName.PickupCart)

    @SuppressLint("ParcelCreator")
    @Parcelize
    object DeliveryCart : StartCheckoutComponent(ComponentName.DeliveryCart)

    @SuppressLint("ParcelCreator")
    @Parcelize
    object ShipCart : StartCheckoutComponent(ComponentName.ShipCart)

    /**
     * Unlike the object cases, this case carries a fulfillment method, so two instances are equal
     * only when their methods match.
     */
    @Parcelize
    data class Stores(val fulfillmentMethod: AnalyticsObject.FulfillmentMethod) :
        StartCheckoutComponent(ComponentName.Stores), Parcelable

    @Parcelize
    data class AddressBook(val fulfillmentMethod: AnalyticsObject.FulfillmentMethod) :
        StartCheckoutComponent(ComponentName.AddressBook), Parcelable
}
