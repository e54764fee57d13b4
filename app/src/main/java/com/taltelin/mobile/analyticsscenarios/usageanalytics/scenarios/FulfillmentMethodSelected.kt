/*
 * Models which fulfillment method a user picked as a sealed set of analytics payloads. Each
 * variant passes its own fixed FulfillmentMethod key to the base constructor, so callers choose a
 * variant and read keyValue without supplying it.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Because the class is sealed, a when over these variants can be exhaustive without an else
 * branch.
 */
sealed class FulfillmentMethodSelected(
    val keyValue: AnalyticsObject.FulfillmentMethod
) {

    /**
     * Pickup is the one variant that also records loyalLevel.
     */
    data class IsPickup(
        val fulfillmentTimeSlot: String,
        val numberOfAvailableTimeslots: Int,
        val remainingSpots: Int,
        val sameDayFlag: Boolean,
        val loyalLevel: Int
    ) : FulfillmentMethodSelected(keyValue = AnalyticsObject.FulfillmentMethod.Pickup)

    data class IsDelivery(
        val deliveryService: FulfillmentSelectedScenario.DeliveryService,
        val fulfillmentTimeSlot: String,
        val numberOfAvailableTimeslots: Int,
        val remainingSpots: Int,
        val sameDayFlag: Boolean
    ) : FulfillmentMethodSelected(keyValue = AnalyticsObject.FulfillmentMethod.Delivery)

    /**
     * Shipping carries only a method string, with no time slot or spot counts.
     */
    data class IsShip(
        val shipMethod: String
    ) : FulfillmentMethodSelected(keyValue = AnalyticsObject.FulfillmentMethod.Shipping)

    data class IsInStore(
        val fulfillmentTimeSlot: String,
        val numberOfAvailableTimeslots: Int,
        val remainingSpots: Int,
        val sameDayFlag: Boolean
    ) : FulfillmentMethodSelected(keyValue = AnalyticsObject.FulfillmentMethod.InStore)

}
