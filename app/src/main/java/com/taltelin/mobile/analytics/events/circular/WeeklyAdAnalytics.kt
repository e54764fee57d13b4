/*
 * Declares an empty Parcelable class, so Parcelize writes no fields for it.
 */
package com.taltelin.mobile.analytics.events.circular

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class WeeklyAdAnalytics : Parcelable
