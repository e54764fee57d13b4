package com.taltelin.mobile.couponsreformation.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Class used as a tabled object for DB access to Pending Coupons
 */
@Entity(tableName = "pending_coupon")
data class PendingCoupon(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    val id: String
)
