/*
 * Builds a StartNavigateScenario and sends it through AnalyticsManager.sendScenarioAnalytics, once
 * per call. postStartNavigateEvent marks the event as staying in the app, and
 * postExternalLinkEvent marks it as leaving the app, with the target URL attached. Callers must
 * pass the index in its reported form, because no shift happens here.
 */
package com.taltelin.mobile.ui.navigation.analytics

import com.adobe.mobile.Visitor
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import javax.inject.Inject

class NavigateAnalyticsHelper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {
    fun postStartNavigateEvent(
        usageContext: UsageContext,
        componentName: ComponentName,
        pageName: AnalyticsPageName,
        itemIndex: Int
    ) {
        // myAction is set to the usage context only for ExitStoreModal. The drawer and bottom bar
        // callers in DefaultNavigationAnalytics pass other component names, so their events get
        // null.
        val scenario = StartNavigateScenario(
            pageName = pageName,
            componentName = componentName,
            usageContext = usageContext,
            exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            itemIndex = itemIndex,
            myAction = if (componentName == ComponentName.ExitStoreModal) usageContext else null
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    fun postExternalLinkEvent(
        usageContext: String,
        componentName: ComponentName,
        url: String?,
        pageName: AnalyticsPageName,
        itemIndex: Int
    ) {
        // A null URL is still sent, as an empty string, rather than skipped. A present URL is
        // passed through Visitor.appendToURL before it is attached to IsLeavingApp.
        val modifiedUrl = if (url != null) Visitor.appendToURL(url) else ""

        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = pageName,
                componentName = componentName,
                usageContext = UsageContext.Custom(usageContext),
                exitAppType = StartNavigateExitApp.IsLeavingApp(
                    modifiedUrl
                ),
                itemIndex = itemIndex
            )
        )
    }
}
