/*
 * A Parcelable CouponId that holds one coupon id string.
 */
package com.taltelin.mobile.digitalcoupons.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TaltelinCouponNumber(override val id: String) : CouponId, Parcelable
