package com.taltelin.mobile.coupon.analytics.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Data class used to store section information for Coupon Analytics.
 */
@Parcelize
data class CouponAnalyticsSection(
    val isPickupAndDeliveryToggleEnabled: Boolean,
    val spanCount: Int
) : Parcelable
