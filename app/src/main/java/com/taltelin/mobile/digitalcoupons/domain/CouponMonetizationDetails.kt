/*
 * Parcelable holder, read through Gson's @Expose, for a coupon's nullable placement id.
 */
package com.taltelin.mobile.digitalcoupons.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CouponMonetizationDetails(@Expose var placementId: String?) : Parcelable
