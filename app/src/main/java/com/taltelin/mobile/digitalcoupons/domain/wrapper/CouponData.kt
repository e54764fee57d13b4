/*
 * Holds the three columns that FilterSubGroupWrapper projects from CouponSubGroupMapper for each
 * linked coupon.
 */
package com.taltelin.mobile.digitalcoupons.domain.wrapper

import androidx.room.ColumnInfo

data class CouponData(
    @ColumnInfo(name = "coupon_id")
    val coupon_id: String,
    @ColumnInfo(name = "addedToCard")
    val addedToCard: Boolean,
    @ColumnInfo(name = "couponType")
    val couponType: String
)
