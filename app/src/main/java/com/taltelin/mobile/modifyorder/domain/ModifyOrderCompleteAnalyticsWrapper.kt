/*
 * Records one StartNavigateScenario for the modify-order completion page through the injected
 * Telemeter. Only the usage context varies between calls.
 */
package com.taltelin.mobile.modifyorder.domain

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario

import javax.inject.Inject

/**
 * Handles the telemetry for the modify order complete page.
 */
class ModifyOrderCompleteAnalyticsWrapper @Inject constructor(
    private val telemeter: Telemeter
) {
    /**
     * sends the StartNavigateScenario telemetry
     * @param usageContext custom usage context recorded with the scenario.
     */
    fun sendAnalyticsForNavigate(usageContext: String) {
        // The page name, component and not-leaving-app flag are fixed. The caller's string is
        // wrapped as UsageContext.Custom and recorded as given.
        telemeter.record(
            StartNavigateScenario(
                AnalyticsPageName.ModifyOrder.Complete,
                ComponentName.ModifyConfirmation,
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
