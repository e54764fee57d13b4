/*
 * Turns the two push enrollment events into analytics scenarios and passes each to
 * AnalyticsManager. Both events are tagged with the Home page and the StayInformed component. The
 * class keeps no state besides the manager, and each call sends exactly one scenario. The fragment
 * calls sendDisplayAlertScenario when its view is created and
 * sendAnalyticsStartNavigatingToPushSettings when the enroll button is tapped.
 */
package com.taltelin.mobile.home.pushenrollment.viewmodel

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import javax.inject.Inject

class PushEnrollmentViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * Records the start of navigation to push settings as an in-app move, labelled with the custom
     * usage context USAGE_CONTEXT_GET_UPDATES.
     */
    fun sendAnalyticsStartNavigatingToPushSettings() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.HomePages.Home,
                componentName = ComponentName.StayInformed,
                usageContext = UsageContext.Custom(USAGE_CONTEXT_GET_UPDATES),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * The message is passed through unchanged as the alert text, and the alert is classified as an
     * Account alert.
     */
    fun sendDisplayAlertScenario(message: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.StayInformed,
                pageName = AnalyticsPageName.HomePages.Home,
                alertMessage = DisplayAlertMessage.Message(message),
                alertType = AnalyticsObject.AlertType.Account
            )
        )
    }

    companion object {
        const val TAG = "PushNotificationViewModel"
        /**
         * This is the custom usage-context label sent with the navigation scenario.
         */
        const val USAGE_CONTEXT_GET_UPDATES = "Get Updates"
    }
}
