/*
 * Parcelable search context: the term, its type (defaulting to Predictive) and an optional
 * productSearchId.
 */
package com.taltelin.mobile.coupon.analytics.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CouponAnalyticsSearch(
    val term: String,
    val type: SearchType = SearchType.Predictive,
    val productSearchId: String? = null
) : Parcelable
