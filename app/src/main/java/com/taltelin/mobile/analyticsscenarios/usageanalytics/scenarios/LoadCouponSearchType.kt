/*
 * Pairs a search term with the analytics search-type value it reports; each subclass fixes its
 * type value, so callers pick the case and only supply the term.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * Callers can read term and type from the base class without checking which subtype they hold.
 */
sealed class LoadCouponSearchType(
    val term: String,
    val type: KeyValue
) {
    data class Natural(val searchTerm: String) : LoadCouponSearchType(searchTerm, AnalyticsObject.SearchType.Natural)
    data class Historical(val searchTerm: String) : LoadCouponSearchType(
        searchTerm,
        AnalyticsObject.SearchType.Historical
    )
    data class Predictive(val searchTerm: String) : LoadCouponSearchType(
        searchTerm,
        AnalyticsObject.SearchType.Predictive
    )

    /**
     * A scan has no user-entered text, so every scan reports this same fixed term.
     */
    object Scan : LoadCouponSearchType("user scanned item", AnalyticsObject.SearchType.Scan)

    data class MktgAttribute(val searchTerm: String) : LoadCouponSearchType(
        searchTerm,
        AnalyticsObject.SearchType.MktgAttribute
    )
}
