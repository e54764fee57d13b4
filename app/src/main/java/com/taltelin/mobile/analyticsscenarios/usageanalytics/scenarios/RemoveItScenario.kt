/*
 * Builds every field of a remove-item analytics event once, at construction. The event name, usage
 * context and version are fixed, while the page, component and item type come from the caller.
 * Fields carry @JvmField so Java callers read them directly. The product array depends on the
 * ItemType subtype and is null for any subtype other than cart items and empty products.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.AnalyticsProductObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class RemoveItScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: RemoveItComponent,
    val itemType: ItemType
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.RemoveIt

    @JvmField
    val component: ComponentName = componentName.value

    @JvmField
    val usage = UsageContext.RemoveIt

    /**
     * Built from the usage context's value, so the action and the context it belongs to cannot
     * drift apart.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)

    @JvmField
    val item = AnalyticsKey.ItemType(itemType.value)

    // Cart items report full product data; empty products report only their UPCs
    @JvmField
    val productArray: AnalyticsKey.ProductsArray? = when (itemType) {
        is ItemType.CartItem -> AnalyticsKey.ProductsArray(itemType.products.map { it.build().parameters })
        is ItemType.EmptyProduct -> AnalyticsKey.ProductsArray(itemType.upcs.map {
            // Each UPC is wrapped in a product object that holds only that key, and only its
            // parameters are collected.
            AnalyticsProductObject(upc = AnalyticsKey.UPC(it)).parameters
        })
        else -> null
    }
}
