/*
 * Describes an espot click as an analytics Scenario. The constructor takes the page, component,
 * KPM flag and optional item index, and each is turned into analytics key objects exposed as JVM
 * fields at construction. The espot name and monetization fields depend on whether kpm is True or
 * False, and both use only the first list item.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

data class EspotClickScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: EspotComponent,
    val kpm: EspotKpm,
    val itemIndex: Int? = null
) : Scenario {
    @JvmField
    val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val index = AnalyticsKey.Index(itemIndex?.toString())

    @JvmField
    val event: EventName.ESpotClick = EventName.ESpotClick

    @JvmField
    val component: ComponentName = componentName.value

    @JvmField
    val usage: UsageContext.ESpotClick = UsageContext.ESpotClick

    @JvmField
    val kpmValue = AnalyticsKey.KPM(kpm.value)

    /**
     * True takes the name from the first monetization item and False takes the first name string;
     * an empty list gives EspotName(null).
     */
    @JvmField
    val espotName: AnalyticsKey.EspotName = when (kpm) {
        is EspotKpm.True -> AnalyticsKey.EspotName(kpm.monetizationItems.firstOrNull()?.espotName)
        is EspotKpm.False -> AnalyticsKey.EspotName(kpm.monetizationItemNames.firstOrNull())
    }

    // Only monetized espots carry id and impression data
    @JvmField
    val monetization: AnalyticsKey.Monetization? = when (kpm) {
        is EspotKpm.True -> AnalyticsKey.Monetization(
            mapOf(
                AnalyticsKey.EspotId(kpm.monetizationItems.firstOrNull()?.espotId).asPair(),
                AnalyticsKey.ImpressionId(kpm.monetizationItems.firstOrNull()?.impressionId).asPair()
            )
        )
        is EspotKpm.False -> null
    }
}
