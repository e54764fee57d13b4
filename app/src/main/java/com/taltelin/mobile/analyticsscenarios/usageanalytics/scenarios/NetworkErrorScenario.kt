/*
 * Builds the analytics event for a network connection error from a list of error objects, with a
 * fixed version and event name.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class NetworkErrorScenario(
    val errors: List<ErrorObject>
): Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.ErrorsNetworkConnection = EventName.ErrorsNetworkConnection


    /**
     * The action text comes from the NetworkConnectionError usage context rather than from a
     * literal.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(UsageContext.NetworkConnectionError.value)

    /**
     * The error parameters keep list order, and an empty list still yields the key with an empty
     * array.
     */
    @JvmField val errorArray = AnalyticsKey.Errors(errors.map {it.parameters})
}
