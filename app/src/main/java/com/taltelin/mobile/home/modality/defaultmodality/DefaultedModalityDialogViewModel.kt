/*
 * Sends the two analytics events of the defaulted-modality dialog, both reported against the Home
 * page and the ModalityChooseHowModal component. The fragment passes resource strings as the
 * variable parts, so the recorded values follow the app's current language.
 */
package com.taltelin.mobile.home.modality.defaultmodality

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

class DefaultedModalityDialogViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : ViewModel() {
    /**
     * DisplayAlertScenario takes the component before the page, the reverse of
     * StartNavigateScenario below. It tags the alert as a modality alert.
     */
    fun sendDialogShownAnalytic(alertMessage: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.ModalityChooseHowModal,
                AnalyticsPageName.HomePages.Home,
                DisplayAlertMessage.Message(alertMessage),
                AnalyticsObject.AlertType.Modality
            )
        )
    }

    /**
     * Records the button tap as in-app navigation, with the button text as a custom usage context.
     */
    fun sendButtonClickedAnalytic(usageContext: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                ComponentName.ModalityChooseHowModal,
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
