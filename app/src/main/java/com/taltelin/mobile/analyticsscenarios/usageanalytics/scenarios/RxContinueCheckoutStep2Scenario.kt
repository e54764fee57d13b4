/*
 * Records the event of continuing past the second checkout step: the caller supplies the page and
 * payment timing, while version, event, component and usage are fixed for every instance.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class RxContinueCheckoutStep2Scenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val paymentTimingOption: AnalyticsObject.PaymentTiming
) : Scenario {
    /**
     * Body fields sit outside the data class's generated equals, hashCode and copy, so equality
     * depends only on page and payment timing.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.RxContinueCheckoutStep2
    @JvmField val component = ComponentName.RxCheckoutStep2
    @JvmField val usage = UsageContext.ContinueCheckout
}
