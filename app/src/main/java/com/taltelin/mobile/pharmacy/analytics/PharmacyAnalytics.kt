/*
 * Wraps the analytics manager in two scenario groups, reached through the home and easyfill
 * properties. Each method builds one scenario object and sends it at once; nothing is stored
 * between calls. Both inner classes use the outer class's injected manager.
 */
package com.taltelin.mobile.pharmacy.analytics

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import javax.inject.Inject

/**
 * Analytics of the pharmacy screens, grouped by screen: the pharmacy home menu and EasyFill.
 */
class PharmacyAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    val home = HomeScenario()

    val easyfill = EasyFillScenario()

    inner class HomeScenario {
        /** A pharmacy menu entry was tapped; [usageContext] names it. */
        fun sendStartNavigate(usageContext: String) {
            // Always reported against the My Prescriptions page and component, as not leaving the
            // app; only the usage context varies.
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    AnalyticsPageName.Rx.MyPrescriptions,
                    ComponentName.MyPrescriptions,
                    UsageContext.Custom(usageContext),
                    StartNavigateExitApp.IsNotLeavingApp
                )
            )
        }
    }

    inner class EasyFillScenario {
        fun sendInitApp() {
            // Sends the init scenario for the EasyFill page. The confirmation method below sends
            // the same scenario type for the order confirmation page.
            analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.Rx.EasyFill))
        }

        /** The EasyFill order confirmation is shown. */
        fun sendSubmitConfirmationInitApp() {
            analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.Rx.OrderConfirmation))
        }
    }
}
