/*
 * Describes an add-new-list analytics event for a page, a quick list and one of two components,
 * with a fixed version, event and usage context. The component's ComponentName is exposed as
 * component, and myAction depends on which component raised the event.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class AddNewListScenario(
    val componentName: AddNewListComponentName,
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val quickList: AnalyticsObject.QuickList
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField val event = EventName.AddNewList

    @JvmField val component: ComponentName = componentName.value

    @JvmField val usage = UsageContext.AddNewList

    /**
     * MyAction is always built, but it holds the usage context's value only for ManageLists; for
     * ListDetails it wraps null. The equality check works because both components are singleton
     * objects.
     */
    @JvmField
    val myAction =
        AnalyticsKey.MyAction(
            if (componentName == AddNewListComponentName.ManageLists) {
                usage.value
            } else {
                null
            }
        )
}
