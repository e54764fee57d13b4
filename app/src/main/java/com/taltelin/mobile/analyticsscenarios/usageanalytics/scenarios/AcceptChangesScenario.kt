package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * ### The Accept Changes Scenario allows a user to accept or not accept a alert
 * 
 *
 * @property component | `String` | indicates the name of an experience, page, menu, modal, module, carousel, etc. in the application.
 * @property version | `String` | indicates the version of the scenario being used.
 * @property usage | `String` | indicates the context in which a feature, method, call, etc. is used.
 * @property event | `String` | when mentioning an objects action or what was done to an object.
 *
 */
public data class AcceptChangesScenario(

    /**
     * | `String` | where applicable, indicate what the page name of the page is that the component is appearing on
     */
    @JvmField public val pageName: AnalyticsPageName
) : Scenario {

    /**
     * the version of the analytics scenario
     */
    @JvmField public val version = AnalyticsKey.ScenarioVersion("0.1.0")

    /**
     * | `String` | when mentioning an objects action or what was done to an object
     */
    @JvmField public val event = EventName.AcceptChanges

    /**
     * | `String` | indicates the name of an experience, page, menu, modal, module, carousel, etc. in the application.
     */
    @JvmField public val component = ComponentName.AddressAlert

    /**
     * | `String` | indicate the "module type" of the component
     */
    @JvmField public val usage = UsageContext.AcceptChanges
}
