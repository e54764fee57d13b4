/*
 * Limits the submit-order component to two parcelable singletons, each carrying a fixed
 * ComponentName in value so it can travel in a Parcel.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class SubmitOrderComponent(val value: ComponentName) : Parcelable {

    @Parcelize
    object CheckoutStep3 : SubmitOrderComponent(ComponentName.CheckoutStep3)

    @Parcelize
    object ScanBagGoCheckout : SubmitOrderComponent(ComponentName.ScanBagGoCheckout)

}
