/*
 * Reports auto-refill screen events for analytics from a ViewModel built by injection with a
 * context and an AnalyticsManager. Every public path ends in fireAnalyticsFor, which maps one
 * AutoRefillsAnalyticsEvents value to one scenario and sends it. The wrapper methods prepare data
 * first. One stores the enrolled prescription count that the preference-update event later reads,
 * and another flags the default pharmacy profile as enrolled before reporting completion. Events
 * without a wrapper, such as NavToEnroll, are sent by calling fireAnalyticsFor directly.
 */
package com.taltelin.mobile.pharmacy.refillsauto

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EnrollComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EnrollScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil

import javax.inject.Inject

class AutoRefillsViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {
    companion object {
        /**
         * This constant and the next are the custom usage-context texts sent with NavToEnroll and
         * NavToPharmSelector.
         */
        const val START_NAV_TO_ENROLL_LINK_TEXT = "enroll now"
        const val START_NAV_TO_PHARMACY_LINK_TEXT = "view pharmacy"
    }

    /**
     * Read only when UpdatePrefToRx is sent. It holds the last value set by
     * analyticsAutoRefillsUpdatePref and is 0 until that method runs, so firing UpdatePrefToRx
     * directly reports whichever count was stored last, or 0.
     */
    private var numberOfEnrolledRx = 0

    /**
     * true reports the AutoRefills page and false the AutoRefillsUnenrolled page, both as an
     * InitAppScenario.
     */
    fun analyticsAutoRefillsInit(isEnrolled: Boolean) {
        if (isEnrolled) {
            fireAnalyticsFor(AutoRefillsAnalyticsEvents.InitEnrolled)
        } else {
            fireAnalyticsFor(AutoRefillsAnalyticsEvents.InitUnenrolled)
        }
    }

    fun analyticsAutoRefillsUpdatePref(numEnrolledRx: Int) {
        // The count must be stored before firing, because the UpdatePrefToRx branch reads this
        // field instead of taking an argument. For example, passing 3 is reported as
        // PharmacyAndWellness(3).
        numberOfEnrolledRx = numEnrolledRx
        fireAnalyticsFor(AutoRefillsAnalyticsEvents.UpdatePrefToRx)
    }

    fun analyticsAutoRefillsEnrollComplete() {
        val pharmacyUserRepo = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
        // If profile exists, mark enrolledForAutoRefill
        pharmacyUserRepo.defaultProfile?.apply { enrolledForAutoRefill = true }
        // The event is sent whether or not a default profile existed, so completion is recorded
        // even when no profile was updated.
        fireAnalyticsFor(AutoRefillsAnalyticsEvents.EnrollComplete)
    }

    /**
     * Each branch makes exactly one sendScenarioAnalytics call. The two init events for enrolled
     * and unenrolled users differ only in page name, and the enroll-flow events all use
     * AutoRefillsEnroll.
     */
    fun fireAnalyticsFor(event: AutoRefillsAnalyticsEvents) {
        when (event) {
            AutoRefillsAnalyticsEvents.InitUnenrolled -> {
                analyticsManager.sendScenarioAnalytics(
                    InitAppScenario(
                        AnalyticsPageName.Rx.AutoRefillsUnenrolled
                    )
                )
            }
            AutoRefillsAnalyticsEvents.InitEnrolled -> {
                analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.Rx.AutoRefills))
            }

            // Reported from the unenrolled page with the enroll-link text, with the user staying
            // inside the app.
            AutoRefillsAnalyticsEvents.NavToEnroll -> {
                analyticsManager.sendScenarioAnalytics(
                    StartNavigateScenario(
                        AnalyticsPageName.Rx.AutoRefillsUnenrolled,
                        ComponentName.AutoRefill,
                        UsageContext.Custom(START_NAV_TO_ENROLL_LINK_TEXT),
                        StartNavigateExitApp.IsNotLeavingApp
                    )
                )
            }

            // Reported on the AutoRefills page, with numberOfEnrolledRx wrapped in
            // PharmacyAndWellness.
            AutoRefillsAnalyticsEvents.UpdatePrefToRx -> {
                analyticsManager.sendScenarioAnalytics(
                    UpdatePreferencesScenario(
                        AnalyticsPageName.Rx.AutoRefills,
                        UpdatePreferencesComponent.AutoRefill,
                        AnalyticsObject.AccountSection.PharmacyAndWellness(numberOfEnrolledRx)
                    )
                )
            }

            AutoRefillsAnalyticsEvents.InitEnroll -> {

                analyticsManager.sendScenarioAnalytics(
                    InitAppScenario(
                        AnalyticsPageName.Rx.AutoRefillsEnroll
                    )
                )
            }

            // Same shape as NavToEnroll, but sent from the AutoRefillsEnroll page with the
            // pharmacy-link text.
            AutoRefillsAnalyticsEvents.NavToPharmSelector -> {
                analyticsManager.sendScenarioAnalytics(
                    StartNavigateScenario(
                        AnalyticsPageName.Rx.AutoRefillsEnroll,
                        ComponentName.AutoRefill,
                        UsageContext.Custom(START_NAV_TO_PHARMACY_LINK_TEXT),
                        StartNavigateExitApp.IsNotLeavingApp
                    )
                )
            }

            // EnrollScenario takes the component first and the page second, the reverse of the
            // other scenarios here.
            AutoRefillsAnalyticsEvents.EnrollComplete -> {
                analyticsManager.sendScenarioAnalytics(
                    EnrollScenario(
                        EnrollComponent.AutoRefill,
                        AnalyticsPageName.Rx.AutoRefillsEnroll
                    )
                )
            }
        }
    }
}
