package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil

/**
 * Continue Checkout Scenario
 * @param component - checkout component
 * @param pageName - page the scenario is reported from
 * @param products - products in the checkout
 */
data class ContinueCheckoutScenario(
    val component: ContinueCheckoutComponent,
    @JvmField val pageName: AnalyticsPageName,
    val products: List<ProductValueBuilder.ContinueCheckoutProduct>,
) : Scenario {

    /**
     * Version key
     */
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.1")

    /**
     * Event for the scenario
     */
    @JvmField
    val event: EventName.ContinueCheckout = EventName.ContinueCheckout

    /**
     * component name for the scenario
     */
    @JvmField
    val componentName: ComponentName = component.value

    /**
     * usage context for scenario
     */
    @JvmField
    val usage: UsageContext.ContinueCheckout = UsageContext.ContinueCheckout

    /**
     * product array as per specs
     */
    @JvmField
    val productArray: AnalyticsKey.ProductsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })

    /**
     * basketId key
     */
    @JvmField
    val basket: AnalyticsKey.BasketId = AnalyticsKey.BasketId(
        // encoded if step 1 or step 2
        component.takeIf { component -> component is ContinueCheckoutComponent.Step1Ship || component is ContinueCheckoutComponent.Step1Delivery || component is ContinueCheckoutComponent.Step1Pickup || component is ContinueCheckoutComponent.Step2 }?.let { StringUtil.encodeIdString(it.basket) }
    )

    /**
     * bagId key
     */
    @JvmField
    val bag: AnalyticsKey.BagId = AnalyticsKey.BagId(
        // encoded if pay with phone or pay at checkout
        component.takeIf { component -> component is ContinueCheckoutComponent.PayWithPhone || component is ContinueCheckoutComponent.PayAtCheckout }?.let { StringUtil.encodeIdString(it.basket) }
    )

    /**
     * FulfillmentMethod value
     */
    @JvmField
    val fulfillmentMethod: AnalyticsObject.FulfillmentMethod = component.fulfillment.value

    /**
     * Touchless delivery value
     */
    @JvmField
    val touchlessDelivery: AnalyticsKey.TouchlessDelivery? =
        if (component.fulfillment is ContinueCheckoutFulfillmentMethod.Delivery) AnalyticsKey.TouchlessDelivery(component.fulfillment.touchlessDelivery) else null

    /**
     * Text preference on pickup or delivery step
     */
    @JvmField
    val textPreference: AnalyticsKey.SMSPreference =
        AnalyticsKey.SMSPreference((component as? ContinueCheckoutComponent.Step1Pickup)?.textPreference ?: (component as? ContinueCheckoutComponent.Step1Delivery)?.textPreference)
}
