/*
 * Records the start of account creation as an immutable value: the event and usage context are
 * fixed, while the caller supplies the component and the page.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Unlike the step scenarios, the component is a parameter here rather than being fixed to
 * CreateAccount.
 */
data class CreateAccountStartScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName
): Scenario {
    /**
     * Values declared in the body are left out of data-class equality and toString.
     */
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.CreateAccountStart = EventName.CreateAccountStart
    @JvmField val usage: UsageContext.CreateAccount = UsageContext.CreateAccount
}
