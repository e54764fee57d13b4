/*
 * Builds the analytics scenario for choosing a fulfillment time slot, deriving every reported key
 * from the five constructor arguments once, when the object is created. The nested sealed
 * hierarchies describe the fulfillment method and, for deliveries, the delivery service. The body
 * narrows on them with smart casts to fill the optional keys, leaving each one null when it does
 * not apply to the chosen method. Fields marked @JvmField are exposed to Java as plain fields
 * rather than getters.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class SelectTimeslotScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val fulfillmentMethod: FulfillmentMethod,
    val fulfillmentTimeSlot: String,
    val sameDayFlag: Boolean
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectTimeslot
    @JvmField val usage = UsageContext.SelectTimeslot
    /**
     * Reuses the usage context's value, so the reported action always matches the usage key.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    @JvmField val timeslot = AnalyticsKey.FulfillmentTimeSlot(fulfillmentTimeSlot)
    @JvmField val sameday = AnalyticsKey.SameDayFlag(sameDayFlag)
    // Only set for delivery orders
    @JvmField val deliveryService: AnalyticsObject.DeliveryService? =
        if (fulfillmentMethod is FulfillmentMethod.IsDelivery) fulfillmentMethod.deliveryService.value else null
    /**
     * Never null, since each FulfillmentMethod subtype passes its own key value to the sealed base
     * constructor.
     */
    @JvmField val fulfillmentMethodValue = fulfillmentMethod.keyValue
    // Only set for home delivery orders
    @JvmField val fallbackDelivery: AnalyticsKey.FallbackDelivery? =
        if (fulfillmentMethod is FulfillmentMethod.IsDelivery && fulfillmentMethod.deliveryService is DeliveryService.HomeDelivery)
            /**
             * Both is-checks smart-cast the properties, so the nested flag is read without
             * explicit casts; a delivery through the other service gets null here.
             */
            AnalyticsKey.FallbackDelivery(fulfillmentMethod.deliveryService.fallbackDelivery)
        else null
    // Only set for pickup orders
    @JvmField val loyalTimeSlot: AnalyticsKey.LoyalTimeSlot? =
        if (fulfillmentMethod is FulfillmentMethod.IsPickup)
            AnalyticsKey.LoyalTimeSlot(fulfillmentMethod.loyalTimeSlot)
        else null
    /**
     * Each subtype fixes the reported method value; IsInStore holds no data, so it leaves every
     * optional key above null.
     */
    sealed class FulfillmentMethod(val keyValue: AnalyticsObject.FulfillmentMethod) {
        data class IsPickup(val loyalTimeSlot: Boolean) : FulfillmentMethod(AnalyticsObject.FulfillmentMethod.Pickup)
        data class IsDelivery(val deliveryService: DeliveryService) : FulfillmentMethod(AnalyticsObject.FulfillmentMethod.Delivery)
        object IsInStore : FulfillmentMethod(AnalyticsObject.FulfillmentMethod.InStore)
    }
    /**
     * Only HomeDelivery carries a flag, and that flag feeds fallbackDelivery.
     */
    sealed class DeliveryService(val value: AnalyticsObject.DeliveryService) {
        object Instacart : DeliveryService(AnalyticsObject.DeliveryService.Instacart)
        data class HomeDelivery(val fallbackDelivery: Boolean) : DeliveryService(AnalyticsObject.DeliveryService.HomeDelivery)
    }
}
