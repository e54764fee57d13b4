package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Is used to capture analytics specific to UI flows in which a customer
 * enters information into a form and abandons submission of the form. Also, captures minimum
 * information about what field the customer left off.
 */
data class FormFieldAbandonmentScenario(
    @JvmField val pageName: AnalyticsPageName,
    val component: FormFieldAbandonmentComponent,
    @JvmField val formFieldName: AnalyticsObject.FormFieldName,
    @JvmField val formName: AnalyticsObject.FormName
) : Scenario {

    /**
     * These body properties are left out of equals and hashCode, which compare only the four
     * constructor values.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.FormFieldAbandonment
    /**
     * The wrapped ComponentName is unwrapped here, so the reported key is the underlying component
     * name, not the sealed wrapper.
     */
    @JvmField val componentName: ComponentName = component.value
    @JvmField val usage = UsageContext.FormFieldAbandonment
    /**
     * My-action carries the same string as the usage context.
     */
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
