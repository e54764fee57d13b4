/*
 * Holds an analytics record for a business alert shown to the user, built from a component, page,
 * message and alert type. The event, usage and action are fixed, the message text is taken from
 * DisplayAlertMessage.value, and a product list is attached only for maximum-order-quantity
 * alerts.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * Scenario to be recorded when a business error has been generated and displayed to the user via an
 * alert.
 */
data class DisplayAlertScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val alertMessage: DisplayAlertMessage,
    @JvmField val alertType: AnalyticsObject.AlertType,
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.DisplayAlert
    @JvmField val usage = UsageContext.DisplayAlert
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    @JvmField val message = AnalyticsKey.AlertMessage(alertMessage.value)
    /**
     * The type check also smart-casts alertType so its products can be read; if products is null,
     * ProductsArray receives null instead of a list.
     */
    @JvmField val products = if (alertType is AnalyticsObject.AlertType.MaxOrderQuantity) {
        AnalyticsKey.ProductsArray(
            // construct warning product objects
            alertType.products?.map { it.build().parameters }
        )
    } else {
        // All other alert types leave products null.
        null
    }
}
