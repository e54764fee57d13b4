/*
 * Models one date-selection analytics event as a data class and turns its constructor inputs into
 * ready-made analytics key and value fields. Each derived field is computed once during
 * construction from the constructor parameters, so copy() recomputes them while equality compares
 * only the constructor inputs. Nested sealed hierarchies map the fulfillment and delivery choice
 * onto AnalyticsObject values. The delivery-specific fields end up null for other methods.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class SelectDateScenario(
    val componentName: SelectDateComponent,
    @JvmField val pageName: AnalyticsPageName,
    val itemIndex: Int,
    val fulfillmentMethod: FulfillmentMethod,
    val numberOfAvailableTimeslots: Int,
    val sameDayFlag: Boolean,
    val visibleTimeslots: Int,
    val fulfillmentTimeSlot: String
) : Scenario {
    /**
     * Each subtype carries a fixed AnalyticsObject value. Only Delivery holds extra data: the
     * DeliveryService that feeds the deliveryService and fallbackDelivery fields below.
     */
    sealed class FulfillmentMethod(val value: AnalyticsObject.FulfillmentMethod) {
        object Pickup : FulfillmentMethod(
            AnalyticsObject.FulfillmentMethod.Pickup
        )

        data class Delivery(
            val deliveryService: DeliveryService
        ) : FulfillmentMethod(AnalyticsObject.FulfillmentMethod.Delivery)

        object InStore : FulfillmentMethod(
            AnalyticsObject.FulfillmentMethod.InStore
        )
    }

    /**
     * HomeDelivery is the only service with a flag; Instacart is a singleton with no extra data.
     */
    sealed class DeliveryService(val value: AnalyticsObject.DeliveryService) {
        object Instacart : DeliveryService(
            AnalyticsObject.DeliveryService.Instacart
        )

        data class HomeDelivery(val fallbackDelivery: Boolean) : DeliveryService(
            AnalyticsObject.DeliveryService.HomeDelivery
        )
    }

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField
    val event = EventName.SelectDate
    @JvmField
    val component = componentName.value
    @JvmField
    val usage = UsageContext.SelectDate
    /**
     * Built from usage.value, so the action always matches the SelectDate usage context.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)
    /**
     * The index is sent as text, so itemIndex 3 becomes Index("3"). The count and flag keys below
     * take their raw Int or Boolean.
     */
    @JvmField
    val index = AnalyticsKey.Index(itemIndex.toString())
    @JvmField
    val availableTimeslots = AnalyticsKey.NumberOfAvailableTimeslots(numberOfAvailableTimeslots)
    @JvmField
    val sameday = AnalyticsKey.SameDayFlag(sameDayFlag)
    @JvmField
    val timeslots = AnalyticsKey.VisibleTimeslots(visibleTimeslots)
    @JvmField
    val timeslot = AnalyticsKey.FulfillmentTimeSlot(fulfillmentTimeSlot)
    @JvmField
    val fulfillment = fulfillmentMethod.value
    /**
     * Null unless the method is Delivery, so Pickup or InStore yields null. Delivery(Instacart)
     * yields the Instacart value.
     */
    @JvmField
    val deliveryService =
        (fulfillmentMethod as? FulfillmentMethod.Delivery)?.deliveryService?.value
    // Only reported for home delivery
    @JvmField
    val fallbackDelivery =
        ((fulfillmentMethod as? FulfillmentMethod.Delivery)?.deliveryService as? DeliveryService.HomeDelivery)?.let {
            // Delivery(HomeDelivery(true)) yields FallbackDelivery(true). Delivery(Instacart)
            // fails the cast and leaves the field null.
            AnalyticsKey.FallbackDelivery(it.fallbackDelivery)
        }
}
