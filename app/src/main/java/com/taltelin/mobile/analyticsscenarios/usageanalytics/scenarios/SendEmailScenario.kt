/*
 * Builds the analytics scenario for sending an email from a page, with the event, usage context
 * and version fixed and only the page and triggering component supplied by the caller.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class SendEmailScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SendEmailComponent
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SendEmail
    /**
     * Unwraps the sealed component to its ComponentName, so Java callers read it as a plain field.
     */
    @JvmField val component = componentName.component
    @JvmField val usage = UsageContext.SendEmail
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
