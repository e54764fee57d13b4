/*
 * Records leaving the store during in-store shopping. Callers supply the page, an optional item
 * position and a component, and every other key is derived once at construction into @JvmField
 * fields that Java reads directly. Only the constructor values take part in the data class equals,
 * hashCode and copy, and the derived fields follow from them.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Data model for when a user exits the store while in-store shopping.
 */
data class ExitInStoreScenario(
    @JvmField val pageName: AnalyticsPageName,
    val itemIndex: Int?,
    val component: ExitInStoreComponent = ExitInStoreComponent.ExitStoreModal
) : Scenario {
    // Objects instantiated AND populated BY DEFAULT
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    /**
     * A null itemIndex still produces the key, as Index(null), while 3 becomes "3".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex?.toString())
    @JvmField val event = EventName.ExitInStore
    /**
     * Unless overridden, the component is ExitStoreModal and this field holds its ComponentName
     * value.
     */
    @JvmField val componentName: ComponentName = component.value
    @JvmField val usage = UsageContext.ExitInStore
    @JvmField val myAction = AnalyticsKey.MyAction(usage.value)
}
