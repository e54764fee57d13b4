/*
 * Builds the analytics event for modifying an order, deriving all of its keys from the constructor
 * values once, when the object is created. The modification type decides the component, the usage
 * context and whether a basket id is present. The fulfillment method decides the lead time and the
 * delivery service.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class ModifyOrderScenario(
    @JvmField val pageName: AnalyticsPageName,
    val products: List<ProductValueBuilder.ModifyOrderProduct>,
    @JvmField val modificationType: AnalyticsObject.OrderModificationType,
    val fulfillmentMethod: ModifyOrderFulfillmentMethod,
    val orderId: String
): Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.ModifyOrder = EventName.ModifyOrder
    /**
     * The when has no else branch, so any new OrderModificationType subtype will not compile here
     * or in usage until it is mapped. An update reports the ModifyOrder component, and a cancel
     * reports OrderDetails.
     */
    @JvmField val component: ComponentName = when(modificationType) {
        is AnalyticsObject.OrderModificationType.UpdateOrder -> ComponentName.ModifyOrder
        is AnalyticsObject.OrderModificationType.CancelOrder -> ComponentName.OrderDetails
    }

    /**
     * The names cross over here: an update reports the UpdateOrder context, while a cancel reports
     * ModifyOrder.
     */
    @JvmField val usage: UsageContext = when(modificationType) {
        is AnalyticsObject.OrderModificationType.UpdateOrder -> UsageContext.UpdateOrder
        is AnalyticsObject.OrderModificationType.CancelOrder -> UsageContext.ModifyOrder
    }

    /**
     * Each product is built and its parameters are kept in list order, so an empty list gives an
     * empty array.
     */
    @JvmField val productArray = AnalyticsKey.ProductsArray(
        products.map {
            it.build().parameters
        }
    )

    // Only order updates carry a basket id
    @JvmField val basket: AnalyticsKey.BasketId? = (modificationType as? AnalyticsObject.OrderModificationType.UpdateOrder)?.let {
        AnalyticsKey.BasketId(StringUtil.encodeIdString(it.basketId))
    }

    /**
     * The order id is encoded with the same encodeIdString step as the basket id.
     */
    @JvmField val order = AnalyticsKey.OrderId(StringUtil.encodeIdString(orderId))

    /**
     * Pickup and delivery each supply a lead time; any other method still produces this key,
     * wrapping null.
     */
    @JvmField val leadTime = AnalyticsKey.OrderLeadTime(
        when(fulfillmentMethod) {
            is ModifyOrderFulfillmentMethod.IsPickup -> { fulfillmentMethod.orderLeadTime }
            is ModifyOrderFulfillmentMethod.IsDelivery -> { fulfillmentMethod.orderLeadTime }
            else -> null
        }
    )

    /**
     * This is null unless the method is delivery.
     */
    @JvmField val deliveryService: AnalyticsObject.DeliveryService? = (fulfillmentMethod as? ModifyOrderFulfillmentMethod.IsDelivery)?.let {
        it.deliveryService
    }

    @JvmField val fulfillment: AnalyticsObject.FulfillmentMethod = fulfillmentMethod.value
}
