/*
 * Builds the analytics scenario for viewing order details. The constructor takes the page,
 * component, fulfillment method, order status and whether the order can be modified. Body fields
 * wrap these inputs, alongside a fixed event, usage context and version, into analytics keys.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

/**
 * As a data class, its equals, hashCode, toString and copy use only the five constructor values.
 * Body fields are computed again from those values whenever copy builds a new instance.
 */
data class ViewOrderDetailsScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewOrderDetailsComponent,
    val fulfillmentMethod: ViewOrderDetailsFulfillment,
    @JvmField val orderStatus: AnalyticsObject.OrderStatus,
    val modifiableOrder: Boolean
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.1")

    @JvmField
    val event = EventName.ViewOrderDetails

    @JvmField
    val componentName = component.value

    @JvmField
    val usage = UsageContext.ViewOrderDetails

    /**
     * Wraps the boolean so that either true or false is reported through the ModifiableOrder key.
     */
    @JvmField
    val modifiable = AnalyticsKey.ModifiableOrder(modifiableOrder)

    @JvmField
    val fulfillment = fulfillmentMethod.value

    // Only shipped orders carry an item count; other fulfillment methods report none.
    @JvmField
    val totalItems = AnalyticsKey.TotalItems(
        (fulfillmentMethod as? ViewOrderDetailsFulfillment.Ship)?.totalItems
    )
}
