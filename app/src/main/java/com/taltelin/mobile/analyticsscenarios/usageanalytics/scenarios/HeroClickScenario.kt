/*
 * Records a click on the home hero component with a caller-supplied usage context, the page, the
 * clicked item's position and an optional exit link. All keys are built once at construction from
 * the constructor arguments.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * Scenario to track a hero click
 */
data class HeroClickScenario(
    val usageContext: String,
    @JvmField val pageName: AnalyticsPageName,
    val itemIndex: Int,
    val exitLink: String? = null
) : Scenario {
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.HeroClick = EventName.HeroClick
    @JvmField val componentName: ComponentName.HomeHero = ComponentName.HomeHero
    /**
     * The usage context is free text wrapped in a custom context, not a predefined one.
     */
    @JvmField val usage: UsageContext.Custom = UsageContext.Custom(usageContext)
    /**
     * The index is sent as text, so an itemIndex of 3 becomes "3".
     */
    @JvmField val index = AnalyticsKey.Index(itemIndex.toString())

    /**
     * With no exitLink the link field is null, not an ExitLink holding null.
     */
    @JvmField val link = exitLink?.let { AnalyticsKey.ExitLink(it) }
}
