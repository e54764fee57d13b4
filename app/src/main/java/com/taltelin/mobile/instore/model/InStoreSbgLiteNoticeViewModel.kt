/*
 * Reports two usage analytics scenarios for the scan bag go info screen: one when the screen
 * initialises and one when the user navigates from its info component. Neither method holds state
 * or depends on the other, so callers decide when, and how often, each is sent.
 */
package com.taltelin.mobile.instore.model

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario

import javax.inject.Inject

/**
 * ViewModel for the in-store SbgLite notice.
 */
class InStoreSbgLiteNoticeViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * Every call sends a new scenario, with no guard against repeats.
     */
    fun sendInitAppScenario() {
        InitAppScenario(AnalyticsPageName.ScanBagGo.InfoScreen)
            .also {
                analyticsManager.sendScenarioAnalytics(it)
            }
    }

    /**
     * Marks the navigation as staying inside the app and attaches the fixed custom usage context.
     */
    fun sendStartNavigateScenario() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.ScanBagGo.InfoScreen,
                componentName = ComponentName.ScanBagGoInfo,
                usageContext = UsageContext.Custom(USAGE_CONTEXT),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    companion object {
        /**
         * The custom label sent as the usage context, so changing it changes the reported value.
         */
        private const val USAGE_CONTEXT = "scan bag go"
    }
}
