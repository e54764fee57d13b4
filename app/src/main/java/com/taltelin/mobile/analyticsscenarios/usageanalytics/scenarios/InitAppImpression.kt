/*
 * Turns one tracked component and its impression details into a key-value map that InitAppScenario
 * collects into its impressions list.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

/**
 * Impression within [InitAppScenario]
 *
 * component        : component being tracked
 * impressionDetails: details about the impression
 */
data class InitAppImpression(val component: ComponentName, val impressionDetails: String) {
    /**
     * Builds a two-entry map from each key's asPair; being internal, it can only be called from
     * within this module.
     */
    internal fun convertToObject(): Map<String, Any> =
        mapOf(
            component.asPair(),
            AnalyticsKey.ImpressionDetails(impressionDetails).asPair()
        )
}
