/*
 * Ties each order fulfillment kind to an AnalyticsObject.FulfillmentMethod value; unlike the
 * component type it is not Parcelable, and only shipping carries extra data.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

sealed class ViewOrderDetailsFulfillment(val value: AnalyticsObject.FulfillmentMethod) {

    object Pickup : ViewOrderDetailsFulfillment(AnalyticsObject.FulfillmentMethod.Pickup)
    object Delivery : ViewOrderDetailsFulfillment(AnalyticsObject.FulfillmentMethod.Delivery)
    /**
     * Ship is a data class, so two instances are equal when totalItems matches; totalItems is not
     * checked, so zero or negative counts pass through unchanged.
     */
    data class Ship(val totalItems: Int) : ViewOrderDetailsFulfillment(AnalyticsObject.FulfillmentMethod.Shipping)
    object InStore : ViewOrderDetailsFulfillment(AnalyticsObject.FulfillmentMethod.InStore)
    object FuelCenter : ViewOrderDetailsFulfillment(AnalyticsObject.FulfillmentMethod.FuelCenter)
}
