/*
 * Records check-in usage analytics through Telemetry, one scenario per call: the pending-order
 * alert on Home, navigation into check-in from the purchases list or order details, the check-in
 * page and confirmation loading, successful submission and a customer-facing service error. Most
 * events reuse the shared PickupCheckIn component and CheckInPickup page, while the alert,
 * navigation and confirmation events name their own pages. The methods keep no state and enforce
 * no call order.
 */
package com.taltelin.mobile.checkin.utils

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario

object CheckInAnalytics {
    /**
     * Defaults shared by the check-in page events and the error report.
     */
    private val componentName = ComponentName.PickupCheckIn
    private val pageName = AnalyticsPageName.OrderHistory.CheckInPickup

    /**
     * The alert is attributed to the Home page, not the check-in page, with the PendingOrder alert
     * type.
     */
    fun orderReadyToCheckIn() {
        Telemetry.record(
            DisplayAlertScenario(
                componentName = componentName,
                pageName = AnalyticsPageName.HomePages.Home,
                alertMessage = DisplayAlertMessage.Message("check in for pickup"),
                alertType = AnalyticsObject.AlertType.PendingOrder
            )
        )
    }

    /**
     * Logged on the purchase history list, under MyPurchases, when navigation to check-in starts
     * within the app.
     */
    fun navigateFromList() {
        Telemetry.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory,
                componentName = ComponentName.MyPurchases,
                usageContext = UsageContext.Custom("check in"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Same navigation event as navigateFromList but from pending order details under the
     * OrderDetails component.
     */
    fun navigateFromDetails() {
        Telemetry.record(
            StartNavigateScenario(
                pageName = AnalyticsPageName.OrderHistory.OrderDetailsWithinPending,
                componentName = ComponentName.OrderDetails,
                usageContext = UsageContext.Custom("check in"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    fun checkInLoaded() {
        Telemetry.record(InitAppScenario(pageName))
    }

    /**
     * Navigation labelled finish check in, on the check-in page, staying inside the app.
     */
    fun submittedSuccessfully() {
        Telemetry.record(
            StartNavigateScenario(
                pageName = pageName,
                componentName = componentName,
                usageContext = UsageContext.Custom("finish check in"),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * The confirmation uses its own CheckInSuccess page rather than the shared check-in page.
     */
    fun confirmationLoaded() {
        Telemetry.record(InitAppScenario(AnalyticsPageName.OrderHistory.CheckInSuccess))
    }

    /**
     * Wraps one CustomerFacingError in a list; the response code is sent as text, so 404 becomes
     * "404".
     */
    fun submittedWithError(message: String, endpoint: String, responseCode: Int) {
        Telemetry.record(
            CustomerFacingServiceErrorScenario(componentName, pageName, listOf(
                ErrorObject.CustomerFacingError(
                    category = AnalyticsObject.ErrorCategory.PickupCheckIn,
                    description = message,
                    endpoint = endpoint,
                    responseCode = responseCode.toString()
                )
            ))
        )
    }
}
