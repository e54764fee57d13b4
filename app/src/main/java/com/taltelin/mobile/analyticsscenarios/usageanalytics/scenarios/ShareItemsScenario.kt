/*
 * Builds the analytics payload for a share action. From the share event type and page name it
 * takes a fixed version, event name and usage context. It also picks a component and an
 * item-shared label by the kind of share. Every value is computed once, at construction, and
 * exposed as a JVM field.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class ShareItemsScenario(
    val eventType: AnalyticsObject.ShareEventType,
    @JvmField val pageName: AnalyticsPageName
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField
    val event = EventName.ShareItemsItem
    /**
     * A cart share takes its component from the cart it carries, so a Cart wrapping ShipCart
     * reports ShipCart. The other kinds map to a fixed component; for example, an Item share
     * reports Receipt.
     */
    @JvmField
    val component: ComponentName = when (eventType) {
        is AnalyticsObject.ShareEventType.Cart -> eventType.component.component
        is AnalyticsObject.ShareEventType.List -> ComponentName.ListDetails
        is AnalyticsObject.ShareEventType.Item -> ComponentName.Receipt
        is AnalyticsObject.ShareEventType.Leftovers -> ComponentName.Leftovers
    }
    @JvmField
    val usage = UsageContext.ShareItem
    /**
     * An Item share is labelled receipt, which matches the Receipt component chosen above.
     */
    @JvmField
    val itemShared = AnalyticsKey.ItemShared(
        when (eventType) {
            is AnalyticsObject.ShareEventType.Cart -> "cart"
            is AnalyticsObject.ShareEventType.List -> "list"
            is AnalyticsObject.ShareEventType.Item -> "receipt"
            is AnalyticsObject.ShareEventType.Leftovers -> "leftovers"
        }
    )
    /**
     * Built from the usage context's own value, so myAction always agrees with usage.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)
}
