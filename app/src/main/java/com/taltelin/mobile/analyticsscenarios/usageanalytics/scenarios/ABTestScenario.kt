package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * ### AB Test
 * 
 * This is used to track the status of an A/B test
 * The two major A/B test scenarios are "opening", for when we start an A/B test,
 * We open the test, where an 'open' can indicate when a user has opened the entrypoint to start an A/B test
 * and the "closing" the A/B test, where we close the A/B test
 * 
 *
 * @property pageName | `String` | where applicable, indicate what the page name of the page is that the component is appearing on
 * @property abActionType | `String` | Open or Close. Indicates if the ab test is being closed/opened
 * @property abActionValue | `String` | a readable (non uuid) name of the ab test that is being opened/closed.
 *
 */
public data class ABTestScenario(

    /**
     * | `String` | indicates the name of the component
     */
    @JvmField public val componentName: ComponentName,

    /**
     * | `String` | where applicable, indicate what the page name of the page is that the component is appearing on
     */
    @JvmField public val pageName: AnalyticsPageName,

    /**
     * | `String` | Open or Close. Indicates if the ab test is being closed/opened
     */
    @JvmField public val abActionType: AnalyticsObject.ABActionType,

    /**
     * | `String` | a readable (non uuid) name of the ab test that is being opened/closed.
     */
    @JvmField public val abActionValue: AnalyticsObject.ABActionValue? = null
) : Scenario {

    /**
     * indicates the version of the scenario being used
     */
    @JvmField public val version = AnalyticsKey.ScenarioVersion("0.1.0")

    /**
     * | `String` | when mentioning an objects action or what was done to an object
     */
    @JvmField public val event = EventName.ABTest

    /**
     * | `String` | indicates the context in which a feature, method, call, etc. is used
     */
    @JvmField public val usage = UsageContext.ABTest
}
