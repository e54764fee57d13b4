/*
 * Identifies which search surface produced a result, as a sealed set of parcelable variants, each
 * carrying a fixed ComponentName and a coupon count. Being sealed, a when over it can cover every
 * variant without an else.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

public sealed class InternalSearchComponent(public val value: ComponentName) : Parcelable {
    @Parcelize
    public data class InternalSearch(
        public val productSearchId: String,
        public val searchResultsCoupons: Int
    ) : InternalSearchComponent(ComponentName.InternalSearch)
    @Parcelize
    public data class PredictiveSearch(
        public val productSearchId: String,
        public val searchResultsCoupons: Int
    ) : InternalSearchComponent(ComponentName.PredictiveSearch)
    /**
     * Adds the UPC of the unavailable item being replaced.
     */
    @Parcelize
    public data class ReplacementItemSearch(
        public val productSearchId: String,
        public val searchResultsCoupons: Int,
        public val unavailableItemUPC: String
    ) : InternalSearchComponent(ComponentName.ReplacementItemSearch)
    /**
     * This variant and the ones after it hold only the coupon count, with no product search id.
     */
    @Parcelize
    public data class WeeklyAdSearch(public val searchResultsCoupons: Int) : InternalSearchComponent(ComponentName.WeeklyAdSearch)
    @Parcelize
    public data class WeeklyAd(public val searchResultsCoupons: Int) : InternalSearchComponent(ComponentName.WeeklyAd)
    @Parcelize
    public data class ListSearch(public val searchResultsCoupons: Int) : InternalSearchComponent(ComponentName.ListSearch)
    @Parcelize
    public data class AllDepartmentSearch(public val searchResultsCoupons: Int) : InternalSearchComponent(ComponentName.AllDepartmentSearch)
}
