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

/**
 * Telemetry events for pickup check-in; most use the PickupCheckIn component and the CheckInPickup
 * page.
 */
object CheckInAnalytics {
    private val componentName = ComponentName.PickupCheckIn
    private val pageName = AnalyticsPageName.OrderHistory.CheckInPickup

    /**
     * Records the check-in prompt on the home page, not the check-in page.
     */
    fun orderReadyToCheckIn() {
        Telemetry.record(
            DisplayAlertScenario(
                component = componentName,
                page = AnalyticsPageName.HomePages.Home,
                alertMessage = DisplayAlertMessage.Message("check in for pickup"),
                alertType = AnalyticsObject.AlertType.PendingOrder
            )
        )
    }

    /**
     * Same "check in" usage as navigateFromDetails; only the page and component tell the two entry
     * points apart.
     */
    fun navigateFromList() {
        Telemetry.record(
            StartNavigateScenario(
                page = AnalyticsPageName.OrderHistory.SingleViewPurchaseHistory,
                component = ComponentName.MyPurchases,
                usage = UsageContext.Custom("check in"),
                navigateFromApp = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    fun navigateFromDetails() {
        Telemetry.record(
            StartNavigateScenario(
                page = AnalyticsPageName.OrderHistory.OrderDetailsWithinPending,
                component = ComponentName.OrderDetails,
                usage = UsageContext.Custom("check in"),
                navigateFromApp = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Page-load event for the check-in screen itself.
     */
    fun checkInLoaded() {
        Telemetry.record(InitAppScenario(pageName))
    }

    /**
     * Logged as navigating away from the check-in page with usage "finish check in"; the app is
     * not left.
     */
    fun submittedSuccessfully() {
        Telemetry.record(
            StartNavigateScenario(
                page = pageName,
                component = componentName,
                usage = UsageContext.Custom("finish check in"),
                navigateFromApp = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Page-load event for the success page, separate from checkInLoaded.
     */
    fun confirmationLoaded() {
        Telemetry.record(InitAppScenario(AnalyticsPageName.OrderHistory.CheckInSuccess))
    }

    /**
     * The endpoint is logged as the error action, and the response code is stored as text, so 404
     * becomes "404".
     */
    fun submittedWithError(message: String, endpoint: String, responseCode: Int) {
        Telemetry.record(
            CustomerFacingServiceErrorScenario(componentName, pageName, listOf(
                ErrorObject.CustomerFacingError(
                    errorCategory = AnalyticsObject.ErrorCategory.PickupCheckIn,
                    errorMessage = message,
                    errorAction = endpoint,
                    errorPageResponseText = responseCode.toString()
                )
            ))
        )
    }
}
