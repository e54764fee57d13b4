/*
 * Describes how an item was found before it was added to a list, for analytics. Every subtype
 * passes a fixed AnalyticsObject.SearchType to the base class as type, so code holding any case
 * can read term and type without matching on the subtype. All but Scan forward their searchTerm as
 * term and may carry a productSearchId, which defaults to null.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

sealed class AddToListSearchType(
    val term: String,
    val type: KeyValue
) {

    data class Natural(
        val searchTerm: String,
        val productSearchId: String?= null
    ) : AddToListSearchType(
        term = searchTerm,
        type = AnalyticsObject.SearchType.Natural
    )

    data class Historical(
        val searchTerm: String,
        val productSearchId: String?= null
    ) : AddToListSearchType(
        term = searchTerm,
        type = AnalyticsObject.SearchType.Historical
    )

    data class Predictive(
        val searchTerm: String,
        val productSearchId: String?= null
    ) : AddToListSearchType(
        term = searchTerm,
        type = AnalyticsObject.SearchType.Predictive
    )

    /**
     * Scan has no typed query, so term is a fixed literal, and it is a singleton object with no
     * productSearchId.
     */
    object Scan : AddToListSearchType(
        term = "user scanned item",
        type = AnalyticsObject.SearchType.Scan
    )

    data class MktgAttribute(
        val searchTerm: String,
        val productSearchId: String?= null
    ) : AddToListSearchType(
        term = searchTerm,
        type = AnalyticsObject.SearchType.MktgAttribute
    )

    data class List(
        val searchTerm: String,
        val productSearchId: String?= null
    ) : AddToListSearchType(
        term = searchTerm,
        type = AnalyticsObject.SearchType.List
    )
}
