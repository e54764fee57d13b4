/*
 * Describes submitting an order at the third checkout step. Raw constructor values drive equality
 * and copy, while the body wraps each into an AnalyticsKey at construction, so calling copy with
 * new arguments rebuilds those wrapped fields.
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

data class RxSubmitOrderScenario(
    @JvmField val pageName: AnalyticsPageName,
    val fulfillmentTimeslot: String,
    val numberOfRx: Int,
    val orderId: String,
    val orderRevenue: Double,
    @JvmField val paymentMethod: AnalyticsObject.PaymentMethod,
    @JvmField val paymentTimingOption: AnalyticsObject.PaymentTiming,
    val sameDayFlag: Boolean
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.RxSubmitOrder
    @JvmField val component = ComponentName.RxCheckoutStep3
    @JvmField val usage = UsageContext.SubmitOrder
    @JvmField val fulfillment = AnalyticsKey.FulfillmentTimeSlot(fulfillmentTimeslot)
    @JvmField val numOfRx = AnalyticsKey.NumOfRx(numberOfRx)
    /**
     * The order id passes through StringUtil.encodeIdString before wrapping, so order holds the
     * encoded form while orderId keeps the raw string.
     */
    @JvmField val order = AnalyticsKey.OrderId(StringUtil.encodeIdString(orderId))
    @JvmField val revenue = AnalyticsKey.OrderRevenue(orderRevenue)
    /**
     * Each wrapper is computed once from the constructor values, and the properties are read-only,
     * so changing a raw value requires copy.
     */
    @JvmField val sameday = AnalyticsKey.SameDayFlag(sameDayFlag)
}
