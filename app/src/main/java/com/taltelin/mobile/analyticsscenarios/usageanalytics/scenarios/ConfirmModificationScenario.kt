/*
 * Records a user confirming an order modification as an analytics Scenario, built from a page name
 * plus raw basket and order ids. At construction it fixes the version, event, component and usage
 * values and wraps each id, after StringUtil.encodeIdString, in its AnalyticsKey type.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil

/**
 * This scenario represents the user confirming their modification to an order.
 */
data class ConfirmModificationScenario(
    @JvmField val pageName: AnalyticsPageName,
    val basketId: String,
    val orderId: String
) : Scenario {

    /**
     * Body properties are left out of the data class's generated equals, hashCode, toString and
     * copy, so scenarios compare only by page name and the two raw ids.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ConfirmModification

    @JvmField
    val component = ComponentName.ModifyOrder

    @JvmField
    val usage = UsageContext.ConfirmModification

    /**
     * Encoding runs once at construction; the raw basketId stays readable beside this key.
     */
    @JvmField
    val basket = AnalyticsKey.BasketId(
            StringUtil.encodeIdString(basketId))

    @JvmField
    val order = AnalyticsKey.OrderId(
            StringUtil.encodeIdString(orderId))
}
