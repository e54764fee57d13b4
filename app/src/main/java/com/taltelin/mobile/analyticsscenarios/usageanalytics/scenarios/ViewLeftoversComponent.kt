/*
 * Limits the components a view-leftovers scenario can name to a fixed set of singletons, each
 * wrapping one ComponentName. Because the class is sealed and every case is a @Parcelize object, a
 * choice can travel in a Parcel, and a `when` over it can cover all cases.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * Each object passes its matching ComponentName up as value, which is the only data a case
 * carries, so adding a component means adding one object here.
 */
sealed class ViewLeftoversComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object Menubar : ViewLeftoversComponent(ComponentName.Menubar)

    @Parcelize
    object ManageLists : ViewLeftoversComponent(ComponentName.ManageLists)

    @Parcelize
    object InStoreModal : ViewLeftoversComponent(ComponentName.InStoreModal)

    @Parcelize
    object ListDetails : ViewLeftoversComponent(ComponentName.ListDetails)

    @Parcelize
    object InStore : ViewLeftoversComponent(ComponentName.InStore)

    @Parcelize
    object ProductDetails : ViewLeftoversComponent(ComponentName.ProductDetails)

    @Parcelize
    object AddToListModal : ViewLeftoversComponent(ComponentName.AddToListModal)

    @Parcelize
    object BottomNavigation : ViewLeftoversComponent(ComponentName.BottomNavigation)

    @Parcelize
    object PickupCart : ViewLeftoversComponent(ComponentName.PickupCart)

    @Parcelize
    object DeliveryCart : ViewLeftoversComponent(ComponentName.DeliveryCart)

    @Parcelize
    object ShipCart : ViewLeftoversComponent(ComponentName.ShipCart)

    @Parcelize
    object OrderError : ViewLeftoversComponent(ComponentName.OrderError)

    @Parcelize
    object OrderComplete : ViewLeftoversComponent(ComponentName.OrderComplete)
}
