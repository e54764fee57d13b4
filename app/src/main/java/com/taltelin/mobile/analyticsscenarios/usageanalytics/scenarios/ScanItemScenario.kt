/*
 * Describes one Scan Item analytics event as a data class of fixed scenario keys plus values
 * derived from the page, component and scanned item type. The item type chooses the optional key:
 * a scale pairing fills the scale ID, a product fills the products array, and other types leave
 * both null.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/** Corresponds to [Scenario: Scan Item] */
data class ScanItemScenario(@JvmField val pageName: AnalyticsPageName, val componentName: ScanItemComponent, @JvmField val itemType: AnalyticsObject.ItemType) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ScanItem
    @JvmField val component = componentName.value
    @JvmField val usage = UsageContext.ScanItem
    @JvmField val myAction = AnalyticsKey.MyAction(this.usage.value)
    /**
     * Null unless the item type is ScalePairing, where the smart cast lets its scaleID be read
     * directly.
     */
    @JvmField val scaleID = when(itemType) {
        is AnalyticsObject.ItemType.ScalePairing -> AnalyticsKey.ScaleID(itemType.scaleID)
        else -> null
    }
    /**
     * Each product is built and only its parameters are kept, so two scanned products give a
     * two-entry list, while non-product types give null.
     */
    @JvmField val productsArray = when(itemType) {
        is AnalyticsObject.ItemType.Product -> AnalyticsKey.ProductsArray(itemType.products.map { it.build().parameters })
        else -> null
    }
}
