/*
 * Restricts the components a remove-item event may report to a fixed set of singletons, each
 * wrapping one ComponentName. Being Parcelable, a chosen component can be passed in an Android
 * Bundle or Intent.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * The wrapped value is the only state, and RemoveItScenario copies it into its component field.
 */
sealed class RemoveItComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object Cart : RemoveItComponent(ComponentName.Cart)

    @Parcelize
    object PickupCart : RemoveItComponent(ComponentName.PickupCart)

    @Parcelize
    object DeliveryCart : RemoveItComponent(ComponentName.DeliveryCart)

    @Parcelize
    object ShipCart : RemoveItComponent(ComponentName.ShipCart)

    @Parcelize
    object PriceChange : RemoveItComponent(ComponentName.PriceChange)

    @Parcelize
    object Leftovers : RemoveItComponent(ComponentName.Leftovers)

    @Parcelize
    object PredictiveSearch : RemoveItComponent(ComponentName.PredictiveSearch)

    @Parcelize
    object InternalSearch : RemoveItComponent(ComponentName.InternalSearch)
}
