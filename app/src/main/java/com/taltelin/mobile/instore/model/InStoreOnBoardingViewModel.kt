/*
 * Backs the in-store onboarding screen. It reports whether Scan Bag Go is available, records that
 * onboarding was shown, and emits usage-analytics scenarios for the welcome page. Every event is
 * tagged with the WelcomeScreen home page and sent through AnalyticsManager. The view model holds
 * no state of its own, so its methods can be called in any order. onBoardingShown is the only
 * method that writes a preference.
 */
package com.taltelin.mobile.instore.model

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.instore.utils.InStoreSwitcher

import javax.inject.Inject

class InStoreOnBoardingViewModel @Inject constructor(
    private val inStoreSwitcher: InStoreSwitcher,
    private val preferenceManager: TaltelinPreferencesManager,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * isSbgAvailable returns a destructurable value; only its first component, the availability
     * flag, is used, and the second is discarded.
     */
    fun isScanBagGoAvailable(): Boolean {
        val (result, _) = inStoreSwitcher.isSbgAvailable()
        return result
    }

    fun onBoardingShown() {
        // Stores true under the InStoreOnBoarding key. Repeated calls rewrite the same value, but
        // each call sends another InitApp event.
        preferenceManager.setBoolean("InStoreOnBoarding", true)
        sendInitAppAnalytics()
    }

    /**
     * Tags the app-init event with the welcome screen page.
     */
    private fun sendInitAppAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(AnalyticsPageName.HomePages.WelcomeScreen)
        )
    }

    /**
     * The start, continue and complete flow events share the page and the OnboardingStoreMode
     * component and differ only in scenario type. Each one is sent when called, with no check that
     * the flow was started first.
     */
    fun sendStartFlowAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            StartFlowScenario(AnalyticsPageName.HomePages.WelcomeScreen, StartFlowComponent.OnboardingStoreMode)
        )
    }

    /**
     * Middle step of the onboarding flow; each call sends one event.
     */
    fun sendContinueFlowAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            ContinueFlowScenario(AnalyticsPageName.HomePages.WelcomeScreen, ContinueFlowComponentName.OnboardingStoreMode)
        )
    }

    /**
     * Final step of the onboarding flow; each call sends one event.
     */
    fun sendCompleteFlowAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            CompleteFlowScenario(AnalyticsPageName.HomePages.WelcomeScreen, CompleteFlowComponent.OnboardingStoreMode)
        )
    }

    /**
     * Reports navigation that stays in the app, with the custom usage context carrying the SkipAll
     * text.
     */
    fun sendStartNavigateAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.HomePages.WelcomeScreen,
                componentName = ComponentName.OnboardingStoreMode,
                usageContext = UsageContext.Custom(SkipAll),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    companion object {
        /**
         * Custom usage-context text for the skip-all navigation event.
         */
        const val SkipAll = "skip all"
    }

}
