/*
 * Closed set of pickup order kinds as Parcelable types. MailOrder is a singleton, while Retail
 * also records a pharmacy type, and each one passes its OrderType to the superclass as type.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

sealed class PickupLocationOrder(val type: AnalyticsObject.OrderType) : Parcelable {

    @Parcelize
    object MailOrder : PickupLocationOrder(AnalyticsObject.OrderType.MailOrder)

    @Parcelize
    data class Retail(val pharmacyType: AnalyticsObject.PharmacyType) :
        PickupLocationOrder(AnalyticsObject.OrderType.Retail)
}
