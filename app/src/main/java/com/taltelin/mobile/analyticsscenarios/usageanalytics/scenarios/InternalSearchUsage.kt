/*
 * A closed set of parcelable search-usage choices; each object carries one fixed UsageContext in
 * value, so callers pick an option and read its context.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import kotlinx.android.parcel.Parcelize

sealed class InternalSearchUsage(public val value: UsageContext) : Parcelable {
    @Parcelize
    object Search : InternalSearchUsage(UsageContext.Search)

    @Parcelize
    object SeeMoreResults : InternalSearchUsage(UsageContext.SeeMoreResults)
}
