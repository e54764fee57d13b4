package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * In an "Add New List" interaction, this class describes the name of the component where an object
 * is added (Multilist).
 */
sealed class AddNewListComponentName(val value: ComponentName) : Parcelable {

    /**
     * The only components allowed for this scenario. Each maps to exactly one ComponentName.
     */
    @Parcelize object ManageLists : AddNewListComponentName(ComponentName.ManageLists)

    @Parcelize object ListDetails : AddNewListComponentName(ComponentName.ListDetails)
}
