/*
 * Lists the kinds of internal search as Parcelable subtypes, each mapping to its
 * AnalyticsObject.SearchType value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

sealed class InternalSearchType(val value: AnalyticsObject.SearchType) : Parcelable {
    @Parcelize object Natural : InternalSearchType(AnalyticsObject.SearchType.Natural)
    @Parcelize object Historical : InternalSearchType(AnalyticsObject.SearchType.Historical)
    /**
     * The only kind carrying extra data, which InternalSearchScenario reads for the predictive
     * choice, option and item index.
     */
    @Parcelize
    data class Predictive(
        val predictiveOption: PredictiveOption,
        val predictiveChoice: String,
        val itemIndex: Int
    ) : InternalSearchType(AnalyticsObject.SearchType.Predictive)
    @Parcelize object MktgAttribute : InternalSearchType(AnalyticsObject.SearchType.MktgAttribute)
    @Parcelize object List : InternalSearchType(AnalyticsObject.SearchType.List)
}
