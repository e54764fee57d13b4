package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Analytics Scenario: Sign In Start
 *
 * Based off of:
 *   Scenario:  0.1.0
 *
 * @property pageName Page name where sign in started
 * @property componentName Component where sign in started
 * @property version Scenario version
 * @property event Event value
 */
data class SignInStartScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SignInStartComponent
) : Scenario {

    /**
     * Fixed at 0.1.0 for every instance. It is declared in the body, so the data class equals,
     * hashCode and toString leave it out.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")
    /**
     * Always SignIn, whatever page or component is passed.
     */
    @JvmField
    val event = EventName.SignIn

    // KeyValueItem: ComponentName
    @JvmField
    val component: ComponentName = componentName.component

    // KeyValueItem: UsageContext
    @JvmField
    val usage = UsageContext.SignIn
}
