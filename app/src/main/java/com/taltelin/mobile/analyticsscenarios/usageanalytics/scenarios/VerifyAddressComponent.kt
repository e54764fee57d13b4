package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * enums that defines the possible source component of where the verify address was called
 */
sealed class VerifyAddressComponent(val value: ComponentName) : Parcelable {
    @Parcelize
    object DeliveryAddresses : VerifyAddressComponent(ComponentName.DeliveryAddress)

    @Parcelize
    object CheckoutStep1 : VerifyAddressComponent(ComponentName.CheckoutStep1)
}
