package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

import kotlinx.android.parcel.Parcelize

/**
 * A set of search type options for product view analytics.
 *
 * @param term the search term
 * @param type the type of search that was conducted
 */
sealed class ViewProductSearchType(val term: String, val type: KeyValue) : Parcelable {
    /**
     * Only searchTerm is parceled; term and type are rebuilt through the superclass constructor on
     * unparceling.
     */
    @Parcelize
    data class Natural(val searchTerm: String) : ViewProductSearchType(searchTerm, AnalyticsObject.SearchType.Natural)
    @Parcelize
    data class Historical(val searchTerm: String) : ViewProductSearchType(searchTerm, AnalyticsObject.SearchType.Historical)
    @Parcelize
    data class Predictive(val searchTerm: String) : ViewProductSearchType(searchTerm, AnalyticsObject.SearchType.Predictive)
    @Parcelize
    data class MktgAttribute(val searchTerm: String) : ViewProductSearchType(searchTerm, AnalyticsObject.SearchType.MktgAttribute)
    /**
     * A scan has no typed term, so a fixed label fills term; as an object it holds no state to
     * parcel.
     */
    @Parcelize
    object Scan : ViewProductSearchType("user scanned item", AnalyticsObject.SearchType.Scan)
}
