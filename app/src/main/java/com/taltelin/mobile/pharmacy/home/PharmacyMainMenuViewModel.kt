/*
 * Sends usage analytics for the pharmacy main menu. A screen reports a menu event through
 * fireAnalyticsFor, which turns it into a StartNavigate or AddAScriptStart scenario and passes
 * that to the AnalyticsManager. For the add-a-script case, call analyticsAddAScript. It first sets
 * patientType from the pharmacy sign-in status, and the AddAScriptStart branch reads that field.
 * Firing AddAScriptStart directly sends whatever patient type was stored last, which is Guest if
 * it was never set.
 */
package com.taltelin.mobile.pharmacy.home

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddAScriptStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddAScriptStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import javax.inject.Inject

class PharmacyMainMenuViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * The two indexes are menu positions sent as the last StartNavigateScenario argument. The two
     * strings are the custom usage-context labels for the same two menu items.
     */
    companion object {
        /* Main menu item index numbers */
        const val RX_TRACKER_MENU_INDEX = 1
        const val AUTO_REFILLS_MENU_INDEX = 4
        const val RX_TRACKER_START_NAV_TO = "view prescription status"
        const val AUTO_REFILLS_START_NAV_TO = "auto refills"
    }

    /**
     * Starts as Guest and is set again on each analyticsAddAScript call from the user's current
     * sign-in status.
     */
    private var patientType: AnalyticsObject.PatientType = AnalyticsObject.PatientType.Guest

    /**
     * Add a script Start Analytics will need to know if the user is a Guest or is Signed in.
     */
    fun analyticsAddAScript() {
        // The repo is looked up on every call, so the sign-in check reflects the user's state at
        // the moment of the tap.
        val pharmacyUserRepo: PharmacyUserRepo = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
        // A signed-in pharmacy user is reported as Existing and anyone else as Guest. The value is
        // stored before firing because fireAnalyticsFor reads it from the field.
        patientType = if (pharmacyUserRepo.isUserPharmacySignedIn()) {
            AnalyticsObject.PatientType.Existing
        } else {
            AnalyticsObject.PatientType.Guest
        }
        fireAnalyticsFor(PharmacyMainMenuAnalyticsEvents.AddAScriptStart)
    }

    /**
     * Each handled event sends exactly one scenario. Events not listed below reach the else branch
     * and send nothing.
     */
    fun fireAnalyticsFor(event: PharmacyMainMenuAnalyticsEvents) {
        when (event) {

            // Both navigation events report the same page and component, MyPrescriptions. This one
            // sends the label "view prescription status" with menu index 1.
            PharmacyMainMenuAnalyticsEvents.NavToRxTracker -> {
                analyticsManager.sendScenarioAnalytics(
                    StartNavigateScenario(
                        AnalyticsPageName.Rx.MyPrescriptions,
                        ComponentName.MyPrescriptions,
                        UsageContext.Custom(RX_TRACKER_START_NAV_TO),
                        StartNavigateExitApp.IsNotLeavingApp,
                        RX_TRACKER_MENU_INDEX
                    )
                )
            }

            // This matches the Rx tracker branch except for the label "auto refills" and menu
            // index 4, which are the only fields that tell the two taps apart in analytics.
            PharmacyMainMenuAnalyticsEvents.NavToAutoRefills -> {
                analyticsManager.sendScenarioAnalytics(
                    StartNavigateScenario(
                        AnalyticsPageName.Rx.MyPrescriptions,
                        ComponentName.MyPrescriptions,
                        UsageContext.Custom(AUTO_REFILLS_START_NAV_TO),
                        StartNavigateExitApp.IsNotLeavingApp,
                        AUTO_REFILLS_MENU_INDEX
                    )
                )
            }

            // patientType is used as stored, so it is only current when this event comes through
            // analyticsAddAScript.
            PharmacyMainMenuAnalyticsEvents.AddAScriptStart -> {
                analyticsManager.sendScenarioAnalytics(
                    AddAScriptStartScenario(
                        AnalyticsPageName.Rx.AddScript,
                        AddAScriptStartComponent.MyPrescriptions,
                        patientType
                    )
                )
            }

            else -> {
                // nothing for now
            }
        }
    }
}
