/*
 * Describes, as parcelable values, how a product being added to regulars was found. Each subclass
 * maps its own fields onto the base class's term, index, search id and analytics search-type key,
 * so code holding the base type reads one shape whatever the source. Natural, Historical and
 * MktgAttribute supply all four; Predictive and Scan pass no search id.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AddToRegularsSearchType(val term: String, val index: Int?, val searchId: String?, val type: KeyValue) :
    Parcelable {
    @Parcelize
    data class Natural(val searchTerm: String, val productSearchId: String, val itemIndex: Int) :
        AddToRegularsSearchType(searchTerm, itemIndex, productSearchId, AnalyticsObject.SearchType.Natural)

    @Parcelize
    data class Historical(val searchTerm: String, val productSearchId: String, val itemIndex: Int) :
        AddToRegularsSearchType(searchTerm, itemIndex, productSearchId, AnalyticsObject.SearchType.Historical)

    /**
     * Predictive results pass null as the search id, so any reader of searchId must handle null
     * for this case.
     */
    @Parcelize
    data class Predictive(val searchTerm: String, val itemIndex: Int) :
        AddToRegularsSearchType(searchTerm, itemIndex, null, AnalyticsObject.SearchType.Predictive)

    /**
     * Scan takes no term, so the base term is always the fixed phrase; the index stays null unless
     * a position is passed.
     */
    @Parcelize
    data class Scan(val itemIndex: Int? = null) :
        AddToRegularsSearchType("user scanned item", itemIndex, null, AnalyticsObject.SearchType.Scan)

    @Parcelize
    data class MktgAttribute(val searchTerm: String, val productSearchId: String, val itemIndex: Int) :
        AddToRegularsSearchType(searchTerm, itemIndex, productSearchId, AnalyticsObject.SearchType.MktgAttribute)
}
