/*
 * Sends usage analytics for the email capture dialog and records that the dialog has been seen.
 * Both events are tagged with the EmailCaptureModal component and the Home page. The shown event
 * also writes the HAS_SEEN_EMAIL_REQUEST_DIALOG key, which EmailCaptureDialogFragment defines, to
 * preferences as true.
 */
package com.taltelin.mobile.home.emaildialog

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
import com.taltelin.mobile.context.TaltelinPreferencesManager
import javax.inject.Inject

/**
 * Both dependencies come through constructor injection: analytics for the two events and the
 * preferences store for the seen flag.
 */
class EmailCaptureDialogViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val preferencesManager: TaltelinPreferencesManager
) : ViewModel() {
    /**
     * Sends an announcement-type alert scenario carrying the given message text, then sets the
     * seen flag. The flag is written only after the analytics call, and nothing here sets it back
     * to false.
     */
    fun sendDialogShownAnalytic(alertMessage: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.EmailCaptureModal,
                pageName = AnalyticsPageName.HomePages.Home,
                alertMessage = DisplayAlertMessage.Message(alertMessage),
                alertType = AnalyticsObject.AlertType.Announcement
            )
        )

        preferencesManager.setBoolean(EmailCaptureDialogFragment.HAS_SEEN_EMAIL_REQUEST_DIALOG, true)
    }

    /**
     * The argument is the button label. It goes out as the usage context, while the scenario's
     * page is always the Home page.
     */
    fun sendButtonClickedAnalytic(usageContext: String) {
        // The scenario is marked as not leaving the app, matching the fragment, which opens an
        // in-app preferences screen after this call.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.HomePages.Home,
                componentName = ComponentName.EmailCaptureModal,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
