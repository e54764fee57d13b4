/*
 * Builds the analytics payload for the start of checkout, turning the constructor arguments into
 * typed analytics keys once, when the object is created. The event, usage context and version are
 * the same for every instance. The other keys are derived from the component, products, basket id
 * type, fallout count and the two optional flags. Each key is exposed as a JVM field.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * Start Checkout scenario
 *
 */
data class StartCheckoutScenario(
    val componentName: StartCheckoutComponent,
    @JvmField val pageName: AnalyticsPageName,
    val products: List<ProductValueBuilder.StartCheckoutProduct>,
    val basketIDType: BasketIDType,
    val falloutCount: Int,
    val weighItemsRequired: Boolean? = null,
    val restrictedItems: Boolean? = null,
) : Scenario {
    /**
     * Body properties are not constructor parameters, so the data class's equals and hashCode
     * ignore them; copy recomputes them from the new arguments.
     */
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.1")
    @JvmField
    val event: EventName.StartCheckout = EventName.StartCheckout
    /**
     * Taken from the component's value at construction.
     */
    @JvmField
    val component: ComponentName = componentName.value
    @JvmField
    val usage: UsageContext.StartCheckout = UsageContext.StartCheckout

    // The action is only reported once the order has been completed
    @JvmField
    val myAction: AnalyticsKey.MyAction = AnalyticsKey.MyAction(
        if (componentName is StartCheckoutComponent.OrderComplete) {
            usage.value
        } else {
            // Any other component yields a MyAction holding null.
            null
        },
    )
    @JvmField
    val productsArray: AnalyticsKey.ProductsArray =
        AnalyticsKey.ProductsArray(
            products.map {
                // Each product is built separately and only its parameters kept, giving one entry
                // per product in input order; an empty list gives an empty array.
                it.build().parameters
            },
        )

    @JvmField
    val basketId: KeyValue = basketIDType.toAnalyticsKeyValue()
    @JvmField
    val fallout: AnalyticsKey.FalloutCount = AnalyticsKey.FalloutCount(falloutCount)
    /**
     * A null flag is passed through as null rather than treated as false.
     */
    @JvmField
    val weighItems: AnalyticsKey.WeighItemsRequired =
        AnalyticsKey.WeighItemsRequired(weighItemsRequired)
    @JvmField
    val restrictItems: AnalyticsKey.RestrictedItems =
        AnalyticsKey.RestrictedItems(restrictedItems)

    /**
     * Only Stores and AddressBook carry a fulfillment method; every other component yields null.
     */
    @JvmField
    val fulfillmentMethod: AnalyticsObject.FulfillmentMethod? =
        when (componentName) {
            is StartCheckoutComponent.Stores -> componentName.fulfillmentMethod
            is StartCheckoutComponent.AddressBook -> componentName.fulfillmentMethod
            else -> null
        }
}
