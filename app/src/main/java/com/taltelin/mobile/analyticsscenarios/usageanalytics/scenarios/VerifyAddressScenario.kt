package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * This scenario meant for the verify address modal analytics to determine user's interations with the modal
 *
 * @param component the specific page that called the modal, see {VerifyAddressComponent}
 * @param pickupEligible  whether user's address is eligible for pick up
 * @param shipEligible  whether user's address is eligible for shipping
 * @param existingAddress whether the address being compared with exists or not
 */
data class VerifyAddressScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: VerifyAddressComponent,
    val deliveryEligible: VerifyAddressDeliveryEligible,
    val pickupEligible: Boolean,
    val shipEligible: Boolean,
    val existingAddress: Boolean
) : Scenario {
    /**
     * These body properties are excluded from equals and copy comparison; only the constructor
     * fields count.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.VerifyAddress
    /**
     * Unwrapped from component, so callers pass the sealed wrapper rather than a raw
     * ComponentName.
     */
    @JvmField val componentName = component.value
    @JvmField val usage = UsageContext.VerifyAddress
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)

    /**
     * Taken from the sealed subclass, so this flag always agrees with whether deliveryService is
     * non-null.
     */
    @JvmField val delivery = AnalyticsKey.DeliveryEligible(deliveryEligible.value)
    @JvmField val pickup = AnalyticsKey.PickupEligible(pickupEligible)
    @JvmField val ship = AnalyticsKey.ShipEligible(shipEligible)
    /**
     * This is null exactly when deliveryEligible is IsNotAvailable, so consumers must accept null
     * here.
     */
    @JvmField val deliveryService = deliveryEligible.let { if (it is VerifyAddressDeliveryEligible.IsAvailable) it.deliveryService else null }
    @JvmField val existing = AnalyticsKey.ExistingAddress(existingAddress)
}
