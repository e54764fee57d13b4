/*
 * Wraps one EnrichedProduct as a Parcelable so it can ride inside CouponAnalytics.
 */
package com.taltelin.mobile.coupon.analytics.model

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.EnrichedProduct
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CouponAnalyticsProduct(
    val product:EnrichedProduct
) : Parcelable
