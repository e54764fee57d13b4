/*
 * Describes starting checkout from the cart, taking the page and the Rx count and holding fixed
 * version, event, component and usage values.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class RxStartCheckoutScenario(
    @JvmField val pageName: AnalyticsPageName,
    val numberOfRx: Int
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.RxStartCheckout
    @JvmField val component = ComponentName.RxCart
    @JvmField val usage = UsageContext.StartCheckout
    /**
     * Wraps the count once at construction with no range check, so zero or negative counts pass
     * through unchanged.
     */
    @JvmField val numOfRx = AnalyticsKey.NumOfRx(numberOfRx)

}
