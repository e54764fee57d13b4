package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

/**
 *  This scenario is tracked when a user views store mode details.
 * @param pageName
 */
data class ViewDetailsScenario(
    @JvmField val pageName: AnalyticsPageName
) : Scenario {

    /**
     * Version
     */
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    /**
     * Event name
     */
    @JvmField
    val event = EventName.ViewDetails

    /**
     * Component name
     */
    @JvmField
    val component = ComponentName.StoreModeHeader

    /**
     * Usage context
     */
    @JvmField
    val usage = UsageContext.ViewDetails
}
