package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

/**
 * Sealed class for fulfillment method in checkout scenario
 */
sealed class ContinueCheckoutFulfillmentMethod(val value: AnalyticsObject.FulfillmentMethod) : Parcelable {
    /**
     * In store
     */
    @Parcelize
    object InStore : ContinueCheckoutFulfillmentMethod(AnalyticsObject.FulfillmentMethod.InStore)

    /**
     * Pickup
     */
    @Parcelize
    object Pickup : ContinueCheckoutFulfillmentMethod(AnalyticsObject.FulfillmentMethod.Pickup)

    /**
     * Ship
     */
    @Parcelize
    object Ship : ContinueCheckoutFulfillmentMethod(AnalyticsObject.FulfillmentMethod.Shipping)

    /**
     * Delivery
     * @param touchlessDelivery: boolean whether touchless delivery is selected
     */
    @Parcelize
    data class Delivery(val touchlessDelivery: Boolean? = null) : ContinueCheckoutFulfillmentMethod(AnalyticsObject.FulfillmentMethod.Delivery)
}
