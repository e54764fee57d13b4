package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * In an AddSpecialInstructionsScenario, this class describes the name of the component where
 * information is inputted.
 */
sealed class AddSpecialInstructionsComponent(val value: ComponentName) : Parcelable {

    /**
     * The only components where special instructions can be entered in this scenario, each tied to
     * one ComponentName.
     */
    @Parcelize object ProductDetails : AddSpecialInstructionsComponent(ComponentName.ProductDetails)

    @Parcelize object Cart : AddSpecialInstructionsComponent(ComponentName.Cart)

    @Parcelize object CheckoutStep2 : AddSpecialInstructionsComponent(ComponentName.CheckoutStep2)
}
