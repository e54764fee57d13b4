/*
 * Backs a location services dialog by exposing the banner's display text, a fixed false flag and
 * whether location is enabled on the device, and by sending usage analytics scenarios. Both
 * analytics methods attribute their events to the in-store location home page. The navigate event
 * also names the location services modal and marks that the user stays in the app.
 */
package com.taltelin.mobile.onboarding.location

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.util.permission.PermissionUtil

import javax.inject.Inject

class LocationServicesDialogViewModel @Inject constructor(
    private val configurationComponent: ConfigurationComponent,
    private val taltelinBanner: TaltelinBanner,
    private val applicationContext: Context,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * The getter returns a constant, so this is false on every read.
     */
    val sbgEnabled: Boolean
        get() = false

    /**
     * Read on each access, so it follows the banner's current display text.
     */
    val bannerName: String
        get() = taltelinBanner.displayText
    fun isLocationEnabled(): Boolean {
       return PermissionUtil.isLocationEnabled(applicationContext)
    }

    fun sendInitApp() {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.HomePages.InStoreLocation))
    }
    /**
     * The caller's free-form string is wrapped as a custom usage context, and index is passed to
     * the scenario unchanged.
     */
    fun sendNavigateAnalytic(usageContext: String, index: Int) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.InStoreLocation,
                ComponentName.LocationServicesModal,
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp,
                index
            )
        )
    }
}
