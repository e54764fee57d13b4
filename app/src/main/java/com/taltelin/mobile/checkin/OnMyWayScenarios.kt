/*
 * Records usage analytics for the pickup check-in "on my way" flow. Each function builds one
 * scenario object with fixed page and component names and hands it to Telemetry.record. There are
 * three kinds: navigation starts from the check-in, order-details and purchase-list screens; a
 * page-init event; and a customer-facing service error. The object holds no state, so calls may
 * come in any order and from any thread that Telemetry accepts.
 */
package com.taltelin.mobile.checkin

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario

object OnMyWayScenarios {
    /**
     * Logged by CheckInViewModel whenever the on-my-way request gets an HTTP response. It is
     * tagged as staying in the app with the custom context "on my way".
     */
    fun onMyWaySubmit() {
        Telemetry.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.CheckInPickupOnMyWay,
                componentName = ComponentName.PickupCheckIn,
                usageContext = UsageContext.Custom("on my way"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Page-init event for the on-my-way check-in page.
     */
    fun onViewCreated() {
        Telemetry.record(
            InitAppScenario(
                pageName = AnalyticsPageName.OrderHistory.CheckInPickupOnMyWay
            )
        )
    }

    /**
     * Wraps one CustomerFacingError in the OrderHistory category. The code is a string so callers
     * can pass either an HTTP status or "N/A".
     */
    fun errorOnSubmit(message: String, endpoint: String, code: String) {
        Telemetry.record(
            CustomerFacingServiceErrorScenario(
                componentName = ComponentName.PickupCheckIn,
                pageName = AnalyticsPageName.OrderHistory.CheckInPickupOnMyWay,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.OrderHistory,
                        description = message,
                        endpoint = endpoint,
                        responseCode = code
                    )
                )
            )
        )
    }

    /**
     * Navigation start from the pending order-details page, tagged with the "be there in 15!"
     * context.
     */
    fun navigateFromDetails() {
        Telemetry.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.OrderDetailsWithinPending,
                componentName = ComponentName.OrderDetails,
                usageContext = UsageContext.Custom("be there in 15!"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
    /**
     * itemIndex is one-based: list position 0 is reported as 1 and position 4 as 5.
     */
    fun navigateFromList(position: Int) {
        Telemetry.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory,
                componentName = ComponentName.MyPurchases,
                usageContext = UsageContext.Custom("be there in 15!"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                itemIndex = position + 1
            )
        )
    }
}
