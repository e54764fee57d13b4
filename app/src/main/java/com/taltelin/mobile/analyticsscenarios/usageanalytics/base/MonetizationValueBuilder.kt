package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Represents the values of monetization which come from multiple sources.
 */
sealed class MonetizationValueBuilder {

    /**
     * Data needed for MaGI tracking.
     */
    data class MAGIMonetization(
        val espotId: String,
        val espotName: String,
        val impressionId: String,
        val viewStatus: AnalyticsObject.ViewStatus
    ) : MonetizationValueBuilder()

    /**
     * Monetization data for eSpot-specific tracking
     */
    data class EspotMonetization(
        val espotId: String,
        val espotName: String,
        val impressionId: String
    ) : MonetizationValueBuilder()
}
