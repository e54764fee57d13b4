/*
 * Holds an analytics record for a customer-facing service error on a given component and page,
 * carrying a list of errors. The usage context is fixed, the action is taken from it, and the
 * error list is turned into parameter sets once at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class CustomerFacingServiceErrorScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val errors: List<ErrorObject>
) : Scenario {
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.ErrorsCustomerFacing
    @JvmField val usage: UsageContext.CustomerFacingServiceError = UsageContext.CustomerFacingServiceError
    /**
     * Reusing the usage value keeps the action and the usage context in step.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
    /**
     * Keeps the input order; an empty errors list gives an empty Errors payload.
     */
    @JvmField val errorList = AnalyticsKey.Errors(errors.map { it.parameters })
}
