/*
 * A Parcelable record that links a flyer id and flyer item id to a weekly ad view; @Parcelize
 * generates its parceling code.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ViewProductAd(
    val flyerId: String,
    val flyerItemId: String,
    val weeklyAdView: AnalyticsObject.WeeklyAdView
) : Parcelable
