/*
 * Parcelable search id, possibly null, and search type that feed the scenario's search map.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class ViewProductSearch(
    val productSearchId: String?,
    val searchType: ViewProductSearchType
) : Parcelable
