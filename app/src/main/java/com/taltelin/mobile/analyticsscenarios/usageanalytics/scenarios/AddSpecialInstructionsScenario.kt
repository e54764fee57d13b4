/*
 * Describes one add-special-instructions analytics scenario. The caller supplies the component,
 * page and product, and every other field is fixed or derived from those when the object is built.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class AddSpecialInstructionsScenario(
    val componentName: AddSpecialInstructionsComponent,
    @JvmField val pageName: AnalyticsPageName,
    val product: ProductValueBuilder.AddSpecialInstructionsProduct
) : Scenario {
    /**
     * Fields declared in the class body are left out of the data class's equals, hashCode,
     * toString and copy, and copy rebuilds them from the new constructor values.
     */
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.AddSpecialInstructions = EventName.AddSpecialInstructions
    /**
     * Unwraps the component wrapper so this field holds a plain ComponentName.
     */
    @JvmField val component: ComponentName =
        componentName.value
    @JvmField val usage: UsageContext.AddSpecialInstructions =
        UsageContext.AddSpecialInstructions
    /**
     * Taken from usage, so the action always matches the usage context.
     */
    @JvmField val myAction: AnalyticsKey.MyAction = AnalyticsKey.MyAction(usage.value)
    /**
     * The product is built once, at construction, and the array always holds exactly one entry:
     * that product's parameters.
     */
    @JvmField val productsArray: AnalyticsKey.ProductsArray =
        (AnalyticsKey.ProductsArray(listOf(product.build().parameters)))
}
