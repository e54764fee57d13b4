package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Determines with which component a user interacts when a user
 * views a collection info.
 * This could be the [Regulars] tab or [ManageLists]
 */
sealed class ViewCollectionComponent(val component: ComponentName) : Parcelable {

    /**
     * Each tab or screen maps to exactly one fixed component name.
     */
    @Parcelize
    object Regulars : ViewCollectionComponent(ComponentName.Regulars)

    @Parcelize
    object ManageLists : ViewCollectionComponent(ComponentName.ManageLists)
}
