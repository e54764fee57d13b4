/*
 * Gathers the fields of one view-leftovers analytics event: a fixed version, event name and usage
 * context, plus the caller's page, component and optional products. Every derived @JvmField is
 * computed once, at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

data class ViewLeftoversScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: ViewLeftoversComponent,
    val products: List<ProductValueBuilder.ViewLeftoversProduct>? = null
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ViewLeftovers
    /**
     * Unwraps the sealed choice so the plain ComponentName is exposed directly.
     */
    @JvmField val componentName: ComponentName = component.value
    @JvmField val usageContext = UsageContext.ViewLeftovers
    /**
     * Builds each product and keeps only its parameters; a null list passes null on, while an
     * empty list gives an empty one.
     */
    @JvmField val productsArray = AnalyticsKey.ProductsArray(
        products?.map {
            it.build().parameters
        }
    )
}
