/*
 * Closed set of four cart-related components, each a singleton tied to one ComponentName and made
 * Parcelable through @Parcelize.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Because the class is sealed, a when over this type covers all four objects without an else
 * branch.
 */
sealed class SelectProductModalityComponent( val component: ComponentName ): Parcelable {

    @Parcelize
    object Cart: SelectProductModalityComponent(ComponentName.Cart)

    @Parcelize
    object PickupCart: SelectProductModalityComponent(ComponentName.PickupCart)

    @Parcelize
    object DeliveryCart: SelectProductModalityComponent(ComponentName.DeliveryCart)

    @Parcelize
    object Leftovers: SelectProductModalityComponent(ComponentName.Leftovers)
}
