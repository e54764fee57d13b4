package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithDisplayAlert

/**
 * containing all the data required to be tracked in DISPLAY_ALERT event when user reaches the limit of any
 * redeemable digital coupon on a product
 */
data class DisplayAlertMaxQuantityReachedDomainScenario(
    val scope: AnalyticsScopeWithDisplayAlert
) : DomainScenario {
    /**
     * Each call builds a new scenario. Only scope changes the output, since the message text and
     * the MaxOrderQuantity alert type are fixed. The same text is reported for every coupon and
     * product.
     */
    override fun createScenario() =
        DisplayAlertScenario(
            componentName = scope.displayAlertComponentName,
            pageName = scope.pageName,
            alertMessage = DisplayAlertMessage.Message(
                message = MAX_QUANTITY_REACHED
            ),
            alertType = AnalyticsObject.AlertType.MaxOrderQuantity()
        )

    companion object {
        // Alert message reported when the item limit is reached
        private const val MAX_QUANTITY_REACHED = "item limit reached"
    }
}
