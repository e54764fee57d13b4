/*
 * Describes the second account-creation step: it mirrors step 1 but uses the step-2 event and
 * usage context, and the page is the only value the caller supplies.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class CreateAccountStep2Scenario(
    @JvmField val pageName: AnalyticsPageName
): Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.CreateAccountStep2 = EventName.CreateAccountStep2
    @JvmField val component: ComponentName.CreateAccount = ComponentName.CreateAccount
    @JvmField val usage: UsageContext.CreateAccountStep2 = UsageContext.CreateAccountStep2
}
