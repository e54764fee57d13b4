/*
 * Describes a remove-and-continue analytics event, turning its constructor inputs into analytics
 * key values when the instance is created. Products are built into their parameters, the basket
 * type is converted to a key value, and the three counts are wrapped in their keys. The event,
 * usage context and version are fixed.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class RemoveAndContinueScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: RemoveAndContinueComponent,
    val products: List<ProductValueBuilder.RemoveAndContinueProduct>,
    val basketIDType: BasketIDType,
    val falloutCount: Int,
    val initialNumberOfItems: Int,
    val finalNumberOfItems: Int
) : Scenario {
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    /**
     * Each product is built once, at construction, and an empty list yields an empty array.
     */
    @JvmField
    val productsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })
    @JvmField
    val basketId: KeyValue = basketIDType.toAnalyticsKeyValue()

    @JvmField
    val fallout = AnalyticsKey.FalloutCount(falloutCount)

    /**
     * Counts are wrapped as given, without checks.
     */
    @JvmField
    val initialItems = AnalyticsKey.InitialNumberOfItems(initialNumberOfItems)

    @JvmField
    val finalItems = AnalyticsKey.FinalNumberOfItems(finalNumberOfItems)

    @JvmField
    val event = EventName.RemoveAndContinue

    /**
     * Unwrapped from the sealed component, so only the two allowed components can reach this
     * field.
     */
    @JvmField
    val component: ComponentName = componentName.value

    @JvmField
    val usage = UsageContext.RemoveAndContinue
}
