/*
 * Represents one item-availability update as an analytics scenario. The constructor arguments are
 * turned into typed AnalyticsKey fields once, at construction, and these fields are exposed to
 * Java through @JvmField. Fixed version, event and usage values sit beside values derived from the
 * arguments, such as the per-product parameter lists and an encoded basket id.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * Only the constructor parameters take part in the generated equals, hashCode, toString and copy.
 * The body fields are still recomputed by copy, because copy calls the constructor again.
 */
data class UpdateItemAvailabilityScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: UpdateItemAvailabilityComponent,
    val products: List<ProductValueBuilder.UpdateItemAvailabilityProduct>,
    val basketId: String,
    val falloutCount: Int,
    val initialNumberOfItems: Int,
    val finalNumberOfItems: Int
) : Scenario {

    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val componentName: ComponentName = component.component

    @JvmField
    val event: EventName.UpdateItemAvailability = EventName.UpdateItemAvailability

    @JvmField
    val usage: UsageContext.UpdateItemAvailability = UsageContext.UpdateItemAvailability

    /**
     * Reuses the usage context's value as the action, so the two always carry the same value.
     */
    @JvmField
    val myAction: AnalyticsKey.MyAction = AnalyticsKey.MyAction(usage.value)

    /**
     * Each product is built once here and only its parameters are kept, in the same order as
     * products; an empty list gives an empty array.
     */
    @JvmField
    val productArray: AnalyticsKey.ProductsArray = AnalyticsKey.ProductsArray(products.map { it.build().parameters })

    /**
     * Stores the form returned by StringUtil.encodeIdString, not the raw basketId.
     */
    @JvmField
    val basket: AnalyticsKey.BasketId = AnalyticsKey.BasketId(StringUtil.encodeIdString(basketId))

    @JvmField
    val fallout: AnalyticsKey.FalloutCount = AnalyticsKey.FalloutCount(falloutCount)

    @JvmField
    val initalItems: AnalyticsKey.InitialNumberOfItems = AnalyticsKey.InitialNumberOfItems(initialNumberOfItems)

    @JvmField
    val finalItems: AnalyticsKey.FinalNumberOfItems = AnalyticsKey.FinalNumberOfItems(finalNumberOfItems)
}
