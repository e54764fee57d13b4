package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Order fulfillment method scenario.
 *
 * @property value FulfillmentMethod
 */
sealed class ModifyOrderFulfillmentMethod(val value: AnalyticsObject.FulfillmentMethod) {
    /**
     * Order fulfillment method for Pickup.
     *
     * @property orderLeadTime Int
     */
    data class IsPickup(
        val orderLeadTime: Int
    ) : ModifyOrderFulfillmentMethod(AnalyticsObject.FulfillmentMethod.Pickup)

    /**
     * Order fulfillment method for delivery.
     *
     * @property orderLeadTime Int
     * @property deliveryService DeliveryService
     */
    data class IsDelivery(
        val orderLeadTime: Int,
        val deliveryService: AnalyticsObject.DeliveryService
    ) : ModifyOrderFulfillmentMethod(AnalyticsObject.FulfillmentMethod.Delivery)

    /**
     * Order fulfillment method for ship.
     */
    object IsShip : ModifyOrderFulfillmentMethod(AnalyticsObject.FulfillmentMethod.Shipping)
}
