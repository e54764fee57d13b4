/*
 * Backs the privacy-disclosure screen by starting fraud-check initialization and reporting
 * analytics for showing the disclosure and for taps on its privacy-policy link and proceed button.
 * Each public method launches its own coroutine in viewModelScope and returns that Job, so pending
 * work is cancelled when the ViewModel is cleared. The methods share no mutable state, and the
 * code does not enforce any call order between them. All collaborators arrive through constructor
 * injection.
 */
package com.taltelin.mobile.loading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.mobile.Visitor
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions.sendScenarioAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService
import javax.inject.Inject
import kotlinx.coroutines.launch

class DisclosureActivityViewModel @Inject constructor(
    private val inAuthFraudService: InAuthFraudService,
    private val analyticsManager: AnalyticsManager,
    private val taltelinContext: TaltelinContext,
    private val banner: TaltelinBanner
) : ViewModel() {

    /**
     * Used as the alert message text in the display-alert scenario sent by sendInitAnalytics.
     */
    private val PRIVACY_POLICY_UPDATE: String = "privacy policy update"

    fun startFraudCheckService() = viewModelScope.launch {
        inAuthFraudService.initialize()
    }

    /**
     * Sends two scenarios one after the other in the same coroutine: first the app-init scenario
     * for the privacy modal page, then the alert-display scenario. The first call passes a lambda
     * that builds the scenario, while the second passes a scenario that is already built.
     */
    fun sendInitAnalytics() = viewModelScope.launch {
        analyticsManager.sendScenarioAnalytics { InitAppScenario(AnalyticsPageName.Disclosure.PrivacyModal) }
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.PrivacyDisclosure,
                pageName = AnalyticsPageName.Disclosure.PrivacyModal,
                alertMessage = DisplayAlertMessage.Message(message = PRIVACY_POLICY_UPDATE),
                alertType = AnalyticsObject.AlertType.PrivacyDisclosure
            )
        )
    }

    /**
     * Records the privacy-policy tap as navigation that leaves the app. The destination is the
     * banner's privacy policy URL after it passes through Adobe's Visitor.appendToURL. The
     * caller's usageContext string is wrapped as a custom usage context.
     */
    fun sendPrivacyPolicyClickAnalytic(usageContext: String) = viewModelScope.launch {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Disclosure.PrivacyModal,
                componentName = ComponentName.PrivacyDisclosure,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsLeavingApp(Visitor.appendToURL(banner.privacyPolicyUrl))
            )
        )
    }

    /**
     * Matches sendPrivacyPolicyClickAnalytic except that the navigation is marked as staying
     * inside the app, so no URL is attached.
     */
    fun sendProceedClickAnalytic(usageContext: String) = viewModelScope.launch {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Disclosure.PrivacyModal,
                componentName = ComponentName.PrivacyDisclosure,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
