/*
 * Records one analytics event for choosing a fulfillment modality. The constructor takes the page,
 * component, basket and fulfillment method, and the body derives the fixed scenario version, event
 * name and usage context, an action key and an encoded basket key once, when the object is built.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil

data class SelectModalityScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SelectModalityComponent,
    val basketId: String,
    @JvmField val fulfillmentMethod: AnalyticsObject.FulfillmentMethod
): Scenario {
    /**
     * These body properties are not part of the data class's equals, hashCode, toString or copy,
     * which use only the four constructor values.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SelectModality
    @JvmField val component = componentName.value
    @JvmField val usage = UsageContext.SelectModality
    @JvmField val myAction = AnalyticsKey.MyAction( usage.value )
    @JvmField val basket = AnalyticsKey.BasketId( StringUtil.encodeIdString(basketId) )
}
