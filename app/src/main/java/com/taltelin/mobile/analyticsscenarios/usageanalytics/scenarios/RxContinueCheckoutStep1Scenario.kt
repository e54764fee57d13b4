/*
 * Holds the analytics event for continuing past the first Rx checkout step. It pairs fixed event,
 * component, usage and version values with the page, pharmacy type, timeslot and same-day flag
 * passed in.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class RxContinueCheckoutStep1Scenario(
    @JvmField val pageName: AnalyticsPageName,
    val fulfillmentTimeslot: String,
    @JvmField val pharmacyType: AnalyticsObject.PharmacyType,
    val sameDayFlag: Boolean
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.RxContinueCheckoutStep1

    @JvmField
    val component = ComponentName.RxCheckoutStep1

    @JvmField
    val usage = UsageContext.ContinueCheckout

    @JvmField
    val fulfillment = AnalyticsKey.FulfillmentTimeSlot(fulfillmentTimeslot)

    /**
     * Like the other body fields, this one is left out of the data class's equals and hashCode,
     * which compare only the four constructor parameters.
     */
    @JvmField
    val sameday = AnalyticsKey.SameDayFlag(sameDayFlag)
}
