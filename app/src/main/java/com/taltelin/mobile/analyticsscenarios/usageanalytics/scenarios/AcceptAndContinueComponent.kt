package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder

import kotlinx.android.parcel.Parcelize

/**
 * The Accept and Continue Scenario doesn't have any predefined values for component name
 * The component name should represent the product that is uses the Accept And Continue sequence
 * 
 * This is used to help build the Accept and Continue Scenario
 *
 */
public sealed class AcceptAndContinueComponent(public val value: ComponentName) : Parcelable {

    /**
     * This component is used in the Accept and Continue Scenario for the user's Instacart account
     * The Parameter should capture if the user has linked their account
     *
     * @property linkedAccount | `Boolean` | indicates if a linked account is present
     */
    @Parcelize
    public data class InstacartAccount(val linkedAccount: Boolean) : AcceptAndContinueComponent(ComponentName.InstacartAccount)

    /**
     * This component is used in the Accept and Continue Scenario to indicate that there are price changes in the cart
     * The Parameter should capture the affected product information
     *
     * @property products | `List` | contains the affected cart products data
     */
    @Parcelize
    public data class PriceChange(val products: List<ProductValueBuilder.AcceptAndContinueProduct>) : AcceptAndContinueComponent(ComponentName.PriceChange)

    /**
     * This component is used in the Accept and Continue Scenario to indicate an address alert
     */
    @Parcelize object AddressAlert : AcceptAndContinueComponent(ComponentName.AddressAlert)
}
