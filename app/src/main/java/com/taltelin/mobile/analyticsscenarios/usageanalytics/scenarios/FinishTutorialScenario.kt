/*
 * Describes the finish-tutorial analytics event, where only the page name varies between
 * instances; version, event, component and usage context are fixed values set in the body.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * To be sent when a user selects to complete the AR Tutorial.
 */
data class FinishTutorialScenario(
    @JvmField val pageName: AnalyticsPageName
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.FinishTutorial
    @JvmField val component = ComponentName.ARTutorial
    @JvmField val usage = UsageContext.FinishTutorial
    /**
     * The action is taken from the usage context's value, so the reported action and usage always
     * carry the same string.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
