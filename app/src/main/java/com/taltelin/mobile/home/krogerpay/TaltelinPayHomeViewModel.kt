/*
 * Backs the Taltelin Pay home card by exposing the banner's short loyalty program name and by
 * turning a button click into a navigation analytics event.
 */
package com.taltelin.mobile.home.krogerpay

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.banner.ConfigurableBanner
import javax.inject.Inject

class TaltelinPayHomeViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val banner: ConfigurableBanner
) : ViewModel() {

    /**
     * Read from the banner on every access rather than stored, so it always reflects the banner's
     * current value.
     */
    val loyaltyCardName: String
        get() = banner.loyaltyCardProgramNameShort

    /**
     * Only the usage context varies, while page, component and the not-leaving-app flag are fixed.
     * For example, a label of Pay becomes Custom("Pay") on the Home page.
     */
    fun sendClickAnalytic(usageContext: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                ComponentName.Home,
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
