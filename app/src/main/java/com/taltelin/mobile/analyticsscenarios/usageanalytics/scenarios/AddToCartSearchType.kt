package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * Search type model used in Add To Cart Scenario
 */
sealed class AddToCartSearchType(
    val term: String,
    val type: KeyValue
) {
    /**
     * Natural Search
     */
    data class Natural(val searchTerm: String) :
        AddToCartSearchType(
            searchTerm,
            AnalyticsObject.SearchType.Natural
        )

    /**
     * Historical Search
     */
    data class Historical(val searchTerm: String) :
        AddToCartSearchType(
            searchTerm,
            AnalyticsObject.SearchType.Historical
        )

    /**
     * Predictive Search
     */
    data class Predictive(val searchTerm: String) :
        AddToCartSearchType(
            searchTerm,
            AnalyticsObject.SearchType.Predictive
        )

    /**
     * Scan Search
     */
    object Scan :
        AddToCartSearchType(
            "user scanned item",
            AnalyticsObject.SearchType.Scan
        )

    /**
     * MktgAttribute Search
     */
    data class MktgAttribute(val searchTerm: String) :
        AddToCartSearchType(
            searchTerm,
            AnalyticsObject.SearchType.MktgAttribute
        )
}
