/*
 * Describes a choose-fulfillment-method analytics scenario. Unlike the check-balance and
 * check-item scenarios, the caller passes the component, along with the page and the chosen
 * method.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class ChooseFulfillmentMethodScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val fulfillmentMethod: AnalyticsObject.FulfillmentMethod
) : Scenario {
    /**
     * Version, event and usage are fixed body fields that the data class's equals and copy ignore.
     * myAction reuses the usage value, so it stays in step with
     * UsageContext.ChooseFulfillmentMethod.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ChooseFulfillmentMethod
    @JvmField val usage = UsageContext.ChooseFulfillmentMethod
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
