/*
 * Captures one fulfillment selection as analytics data: the constructor takes the component, page,
 * basket ID and chosen fulfillment method, and each field below is computed once at construction
 * from those inputs. Fixed values (version, event, usage) sit next to values that depend on which
 * FulfillmentMethodSelected subtype was passed. Method-specific keys are filled from the matching
 * subtype and fall back to null wrappers or null fields for any other subtype.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil

/**
 * Scenario that tracks analytics on whenever fulfillment is selected
 *
 * @param componentName [FulfillmentSelectedComponent]
 * @param pageName [AnalyticsPageName]
 * @param basketId - String, active basket ID
 * @param fulfillmentMethod - FulfillmentMethodSelected
 *
 */
data class FulfillmentSelectedScenario(
    val componentName: FulfillmentSelectedComponent,
    @JvmField val pageName: AnalyticsPageName,
    val basketId: String,
    val fulfillmentMethod: FulfillmentMethodSelected
) : Scenario {

    /**
     * The private constructor means subclasses can only be declared inside this class body, so
     * Instacart and HomeDelivery are the only delivery services; each maps to its AnalyticsObject
     * counterpart through value.
     */
    abstract class DeliveryService private constructor(val value: AnalyticsObject.DeliveryService) {
        object Instacart : DeliveryService(AnalyticsObject.DeliveryService.Instacart)
        data class HomeDelivery(val fallbackDelivery: Boolean) : DeliveryService(AnalyticsObject.DeliveryService.HomeDelivery)
    }

    /**
     * The scenario version is hard-coded here rather than passed in.
     */
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.FulfillmentSelected = EventName.FulfillmentSelected
    @JvmField val component: ComponentName = componentName.value
    @JvmField val usage = UsageContext.FulfillmentSelected
    /**
     * The action key reuses the string value of the FulfillmentSelected usage context, so the two
     * always match.
     */
    @JvmField val myAction: AnalyticsKey.MyAction = AnalyticsKey.MyAction(usage.value)
    /**
     * The basket ID is passed through StringUtil.encodeIdString before it is wrapped, so the key
     * holds the encoded form, not the raw constructor argument.
     */
    @JvmField val basket: AnalyticsKey.BasketId = AnalyticsKey.BasketId(StringUtil.encodeIdString(basketId))
    /**
     * Pickup, delivery and in-store each supply their own slot; any other subtype, such as IsShip,
     * still yields a FulfillmentTimeSlot object, but one wrapping null. The next two keys follow
     * the same pattern.
     */
    @JvmField val timeslot: AnalyticsKey.FulfillmentTimeSlot = when (fulfillmentMethod) {
        is FulfillmentMethodSelected.IsPickup -> fulfillmentMethod.fulfillmentTimeSlot
        is FulfillmentMethodSelected.IsDelivery -> fulfillmentMethod.fulfillmentTimeSlot
        is FulfillmentMethodSelected.IsInStore -> fulfillmentMethod.fulfillmentTimeSlot
        else -> null
    }.run { AnalyticsKey.FulfillmentTimeSlot(this) }
    @JvmField val availableTimeslots: AnalyticsKey.NumberOfAvailableTimeslots = when (fulfillmentMethod) {
        is FulfillmentMethodSelected.IsPickup -> fulfillmentMethod.numberOfAvailableTimeslots
        is FulfillmentMethodSelected.IsDelivery -> fulfillmentMethod.numberOfAvailableTimeslots
        is FulfillmentMethodSelected.IsInStore -> fulfillmentMethod.numberOfAvailableTimeslots
        else -> null
    }.run { AnalyticsKey.NumberOfAvailableTimeslots(this) }
    @JvmField val spotsLeft: AnalyticsKey.RemainingSpots = when (fulfillmentMethod) {
        is FulfillmentMethodSelected.IsPickup -> fulfillmentMethod.remainingSpots
        is FulfillmentMethodSelected.IsDelivery -> fulfillmentMethod.remainingSpots
        is FulfillmentMethodSelected.IsInStore -> fulfillmentMethod.remainingSpots
        else -> null
    }.run { AnalyticsKey.RemainingSpots(this) }
    /**
     * Unlike the keys above, shipping reports an explicit false here instead of null, because
     * shipping is never same-day; only subtypes not listed get null.
     */
    @JvmField val sameday: AnalyticsKey.SameDayFlag = when (fulfillmentMethod) {
        is FulfillmentMethodSelected.IsPickup -> fulfillmentMethod.sameDayFlag
        is FulfillmentMethodSelected.IsDelivery -> fulfillmentMethod.sameDayFlag
        is FulfillmentMethodSelected.IsInStore -> fulfillmentMethod.sameDayFlag
        is FulfillmentMethodSelected.IsShip -> false
        else -> null
    }.run { AnalyticsKey.SameDayFlag(this) }
    /**
     * This field is null itself rather than a wrapper holding null, and it is set only for
     * delivery.
     */
    @JvmField val deliveryService: AnalyticsObject.DeliveryService? = when (fulfillmentMethod) {
        is FulfillmentMethodSelected.IsDelivery -> fulfillmentMethod.deliveryService.value
        else -> null
    }
    /**
     * The ship method is filled only for IsShip; every other method wraps null.
     */
    @JvmField val ship: AnalyticsKey.ShipMethod = AnalyticsKey.ShipMethod(
        when (fulfillmentMethod) {
            is FulfillmentMethodSelected.IsShip -> fulfillmentMethod.shipMethod
            else -> null
        }
    )
    @JvmField val fulfillmentMethodValue: AnalyticsObject.FulfillmentMethod = fulfillmentMethod.keyValue
    /**
     * This is non-null only for a delivery whose service is HomeDelivery; Instacart delivery and
     * all non-delivery methods give null.
     */
    @JvmField val fallbackDelivery: AnalyticsKey.FallbackDelivery? =
        if (fulfillmentMethod is FulfillmentMethodSelected.IsDelivery) {
            when (fulfillmentMethod.deliveryService) {
                is DeliveryService.HomeDelivery -> AnalyticsKey.FallbackDelivery(fulfillmentMethod.deliveryService.fallbackDelivery)
                else -> null
            }
        } else {
            null
        }

    /**
     * The loyalty level is recorded only for pickup; for all other methods the field is null.
     */
    @JvmField val loyalLevel = if (fulfillmentMethod is FulfillmentMethodSelected.IsPickup) {
            AnalyticsKey.LoyalLevel(fulfillmentMethod.loyalLevel)
        } else { null }
}
