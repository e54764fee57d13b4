/*
 * Models how a submitted order is fulfilled, tying each case to a fixed FulfillmentMethod in
 * value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.FulfillmentMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderScenario.DeliveryService

sealed class SubmitOrderFulfillmentMethod(val value: FulfillmentMethod) {

    /**
     * Pickup and delivery both carry order lead time and coupon savings, and delivery adds a tip
     * and the delivery service.
     */
    data class IsPickup(
        val orderLeadTime: Int,
        val totalCouponSavings: Double) : SubmitOrderFulfillmentMethod(FulfillmentMethod.Pickup)

    data class IsDelivery(
        val orderLeadTime: Int,
        val tipAmount: Double,
        val totalCouponSavings: Double,
        val deliveryService: DeliveryService) : SubmitOrderFulfillmentMethod(FulfillmentMethod.Delivery)

    /**
     * Shipping and in-store orders carry no extra data, so they are singletons.
     */
    object IsShip: SubmitOrderFulfillmentMethod(FulfillmentMethod.Shipping)

    object IsInStore: SubmitOrderFulfillmentMethod(FulfillmentMethod.InStore)
}
