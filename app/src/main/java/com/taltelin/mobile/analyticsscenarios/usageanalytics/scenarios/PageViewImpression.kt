/*
 * Pairs a component with free-text impression details and turns them into a two-entry map for a
 * page view.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

data class PageViewImpression(
    val component: ComponentName,
    val impressionDetails: String
) {
    /**
     * PageViewScenario calls this for each impression when it builds its Impressions field.
     */
    internal fun convertToObject(): Map<String, Any> {
        return mapOf(
            component.asPair(),
            AnalyticsKey.ImpressionDetails(impressionDetails).asPair()
        )
    }
}
