/*
 * Builds the analytics scenario for a page view from a page name and an optional list of
 * impressions. Version and event are fixed, and each impression is turned into a map when the
 * scenario is created.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class PageViewScenario(
    @JvmField val pageName: AnalyticsPageName,
    val impressionDetails: List<PageViewImpression>? = null
) : Scenario {
    @JvmField
    val version: AnalyticsKey.ScenarioVersion =
        AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event: EventName.PageView = EventName.PageView

    /**
     * A null list stays null rather than becoming empty, while an empty list gives an empty list
     * of maps.
     */
    @JvmField
    val impressions: AnalyticsKey.Impressions =
        AnalyticsKey.Impressions(impressionDetails?.map { it.convertToObject() })
}
