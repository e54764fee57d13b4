/*
 * Holds optional coupon analytics context (section, search, product, browse category and
 * coupons-section flag) as a Parcelable; every field has a default, so CouponAnalytics() carries
 * nothing.
 */
package com.taltelin.mobile.coupon.analytics.model

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@SuppressLint("ParcelCreator")
@Parcelize
data class CouponAnalytics(
    val couponSectionData: CouponAnalyticsSection? = null,
    val searchData: CouponAnalyticsSearch? = null,
    val productData: CouponAnalyticsProduct? = null,
    val selectedBrowseCategoryWithHyphens: String? = null,
    val isFromCouponsSection: Boolean = false
) : Parcelable
