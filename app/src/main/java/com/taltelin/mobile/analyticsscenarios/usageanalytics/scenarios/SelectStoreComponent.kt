/*
 * A closed set of singleton components that a store selection can come from, each wrapping one
 * ComponentName. @Parcelize makes them Parcelable so they can travel in a Bundle.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class SelectStoreComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object StoreDetails : SelectStoreComponent(ComponentName.StoreDetails)

    @Parcelize
    object Stores : SelectStoreComponent(ComponentName.Stores)

    @Parcelize
    object CreateAccount : SelectStoreComponent(ComponentName.CreateAccount)

    @Parcelize
    object ClicklistStoreLocator : SelectStoreComponent(ComponentName.ClicklistStoreLocator)
}
