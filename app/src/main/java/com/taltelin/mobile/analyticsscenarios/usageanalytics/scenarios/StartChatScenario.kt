/*
 * Describes one start-chat analytics scenario. The caller supplies only the page and the
 * component, and each other field is either fixed or derived from those two.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * As a data class, equality, hashCode and copy use only pageName and component. The body fields
 * below are rebuilt for each instance and left out of those methods.
 */
data class StartChatScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: StartChatComponent
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.StartChat
    @JvmField val componentName: ComponentName = component.value
    @JvmField val usage = UsageContext.StartChat
    /**
     * Built from usage rather than set on its own, so the action value always follows the usage
     * context.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
