/*
 * Describes a date-of-birth submission analytics event as a Scenario data class in which only the
 * page name varies. The event, component, usage context and version are fixed, so two instances
 * with the same page are equal.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Submit DOB scenario
 *
 * @constructor Create Submit DOB scenario
 */
data class SubmitDOBScenario(
    @JvmField val pageName: AnalyticsPageName
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.SubmitDOB
    /**
     * The component is always CheckoutStep1, whatever page the caller passes.
     */
    @JvmField val component = ComponentName.CheckoutStep1
    @JvmField val usage = UsageContext.SubmitDOB
    /**
     * Built from usage, so it has to stay declared after usage for the initializer to see it.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
