package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * This scenario meant to capture different constraint errors({refer ErrorObject}) that occurs on a particular page.
 *
 * @param componentName SpecificPage name ex : which dialog was revealed or where the error occured  see {ComponentName}
 * @param pageName pages used to define screen names ex: when an error occurs on a particular route see {AnalyticsPageName}
 * @param errors List of errors that occurred at that time
 */
data class UserConstraintErrorScenario(
    @JvmField val componentName: ComponentName,
    @JvmField val pageName: AnalyticsPageName,
    val errors: List<ErrorObject>
) : Scenario {
    /**
     * Fixed for every instance. It is declared in the body, so it stays out of the data class
     * equals, hashCode and toString.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ErrorsUserConstraint

    @JvmField
    val usage = UsageContext.UserConstraintError

    /**
     * Built from usage, so changing usage also changes the action reported.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)

    /**
     * Computed once at construction, one parameters entry per error, in list order. An empty
     * errors list gives an empty Errors value.
     */
    @JvmField
    val errorArray = AnalyticsKey.Errors(errors.map { it.parameters })
}
