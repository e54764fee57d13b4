/*
 * Builds the analytics event named ErrorsNonCustomerFacing from a list of error objects, with a
 * fixed version and an action key taken from the NonCustomerFacingServiceError usage context.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class NonCustomerFacingServiceErrorScenario(
    val errors: List<ErrorObject>
): Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField val myAction = AnalyticsKey.MyAction(UsageContext.NonCustomerFacingServiceError.value)

    /**
     * Each error adds its parameters in list order, and an empty list still gives the key, just
     * empty.
     */
    @JvmField val errorArray = AnalyticsKey.Errors(errors.map { it.parameters })

    @JvmField val event: EventName.ErrorsNonCustomerFacing = EventName.ErrorsNonCustomerFacing
}
