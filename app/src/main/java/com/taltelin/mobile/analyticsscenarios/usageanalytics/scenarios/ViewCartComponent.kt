/*
 * Defines the nine places a cart view can be reported from, each a singleton object wrapping one
 * ComponentName. ViewCartScenario reads value to fill its componentName field, and Parcelable lets
 * a component travel in a Bundle or Intent.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Because the class is sealed, a when over it can be exhaustive, so adding an object here can
 * break such whens elsewhere.
 */
sealed class ViewCartComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object Menubar : ViewCartComponent(ComponentName.Menubar)

    @Parcelize
    object UnavailableItems : ViewCartComponent(ComponentName.UnavailableItems)

    @Parcelize
    object TopNavigation : ViewCartComponent(ComponentName.TopNavigation)

    @Parcelize
    object BottomNavigation : ViewCartComponent(ComponentName.BottomNavigation)

    @Parcelize
    object OrderComplete : ViewCartComponent(ComponentName.OrderComplete)

    @Parcelize
    object WeighItems : ViewCartComponent(ComponentName.WeighItems)

    @Parcelize
    object OrderError : ViewCartComponent(ComponentName.OrderError)

    @Parcelize
    object Leftovers : ViewCartComponent(ComponentName.Leftovers)

    @Parcelize
    object OrderDetails : ViewCartComponent(ComponentName.OrderDetails)
}
