/*
 * Closed set of card-adding components, each tied to one ComponentName; unlike the script
 * components these are data classes carrying one extra value, a Boolean or a NumberType.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

/**
 * Component Definition
 * @param value ComponentName
 */
sealed class AddCardComponent(
    val value: ComponentName
) : Parcelable {
    /**
     * Two CreateCard values are equal only when userCreateAltId matches.
     */
    @Parcelize
    data class CreateCard(val userCreateAltId: Boolean) : AddCardComponent(ComponentName.CreateCard)

    @Parcelize
    data class RegisterCard(val numberType: AnalyticsObject.NumberType) : AddCardComponent(ComponentName.RegisterCard)
}
