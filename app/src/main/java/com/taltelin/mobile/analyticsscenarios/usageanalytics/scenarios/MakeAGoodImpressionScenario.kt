/*
 * Builds the fields of a make-a-good-impression analytics event from a page, a component, a KPM
 * outcome and an optional item index. Every field is computed once, at construction, from the
 * constructor properties and exposed as a JVM field. Fields tied to an espot are read only from
 * the first monetization item when kpm is MAGIKpm.True, and are null otherwise.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlin.jvm.JvmField

/**
 * Scenario to represent the MAGI scenario.
 *
 * @property pageName AnalyticsPageName
 * @property componentName MakeAGoodImpressionComponent
 * @property kpm MAGIKpm
 * @property itemIndex Int?
 * @property version ScenarioVersion
 * @property event MakeAGoodImpression
 * @property component ComponentName
 * @property usage MakeAGoodImpression
 * @property kpmValue KPM
 * @property espotId EspotId?
 * @property impressionId ImpressionId?
 * @property viewStatus ViewStatus?
 * @property viewDuration ViewDuration?
 * @property espotName EspotName
 * @property index Index
 */
data class MakeAGoodImpressionScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: MakeAGoodImpressionComponent,
    val kpm: MAGIKpm,
    val itemIndex: Int? = null,
) : Scenario {
    /**
     * Constant; it is the same for every instance, whatever the constructor arguments.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.MakeAGoodImpression

    /**
     * For a Carousel this is the lowercased carousel name, so "Deals" becomes "deals".
     */
    @JvmField
    val component = componentName.value

    @JvmField
    val usage = UsageContext.MakeAGoodImpression

    @JvmField
    val kpmValue = AnalyticsKey.KPM(kpm.value)

    /**
     * An empty item list gives an EspotId wrapping null, while a kpm that is not True leaves the
     * whole field null.
     */
    @JvmField
    val espotId = when (kpm) {
        is MAGIKpm.True -> AnalyticsKey.EspotId(
            kpm.monetizationItems.firstOrNull()?.espotId
        )
        else -> null
    }

    @JvmField
    val impressionId = when (kpm) {
        is MAGIKpm.True -> AnalyticsKey.ImpressionId(
            kpm.monetizationItems.firstOrNull()?.impressionId
        )
        else -> null
    }

    /**
     * Unlike its neighbours, this is the raw view status, not wrapped in an AnalyticsKey.
     */
    @JvmField
    val viewStatus = when (kpm) {
        is MAGIKpm.True -> kpm.monetizationItems.firstOrNull()?.viewStatus
        else -> null
    }

    /**
     * Set only when the first item's status is End; any other status, no item, or a kpm that is
     * not True leaves it null.
     */
    @JvmField
    val viewDuration = when (kpm) {
        is MAGIKpm.True -> when (val status = kpm.monetizationItems.firstOrNull()?.viewStatus) {
            is AnalyticsObject.ViewStatus.End -> AnalyticsKey.ViewDuration(status.viewDuration)
            else -> null
        }
        else -> null
    }

    /**
     * Both branches wrap a name that may be null; the False branch takes the first of
     * monetizationItemNames.
     */
    @JvmField
    val espotName = when (kpm) {
        is MAGIKpm.True -> AnalyticsKey.EspotName(
            kpm.monetizationItems.firstOrNull()?.espotName)
        is MAGIKpm.False -> AnalyticsKey.EspotName(
            kpm.monetizationItemNames.firstOrNull())
    }

    /**
     * A null itemIndex gives Index(null); 3 gives Index("3").
     */
    @JvmField
    val index = AnalyticsKey.Index(itemIndex?.toString())
}
