/*
 * Turns a navigation that starts on a page component into the analytics StartNavigateScenario,
 * taking page and component names from the page scope and the usage context from the action.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope

/**
 * Start navigate scenario.
 */
data class StartNavigateDomainScenario(
    val fromPage: AnalyticsPageScope,
    val action: AnalyticsAction,
    val position: Position? = null,
    val externalDestination: String? = null
) : DomainScenario {
    /**
     * A non-null externalDestination marks the navigation as leaving the app, and null means
     * staying in it. itemIndex is null when no position is given.
     */
    override fun createScenario() = StartNavigateScenario(
        pageName = fromPage.pageName,
        componentName = fromPage.componentName,
        usageContext = action.usageContext,
        exitAppType = externalDestination?.let { StartNavigateExitApp.IsLeavingApp(it) }
            ?: StartNavigateExitApp.IsNotLeavingApp,
        itemIndex = position?.oneBasedPosition
    )
}
