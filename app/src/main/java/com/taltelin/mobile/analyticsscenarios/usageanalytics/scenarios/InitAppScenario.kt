package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * This scenario will fire the "Init App" event with these values:
 *
 * component        : component being tracked
 * impressionDetails: details about the impression
 *
 * pageName         : record the name of the current page
 */
data class InitAppScenario(
    @JvmField val pageName: AnalyticsPageName,
    val impressionDetails: List<InitAppImpression>? = null
) : Scenario {

    /**
     * Body properties sit outside the constructor, so equals, hashCode and copy ignore version,
     * event and impressions.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.InitApp

    /**
     * A null impressionDetails passes null through rather than an empty list. Otherwise each
     * impression becomes one map, in list order.
     */
    @JvmField
    val impressions = AnalyticsKey.Impressions(impressionDetails?.map { it.convertToObject() })
}
