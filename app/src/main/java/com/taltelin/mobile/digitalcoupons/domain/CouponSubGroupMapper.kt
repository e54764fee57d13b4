/*
 * Room entity for the coupon_filter_sub_group table, which links coupons to filter subgroups. Its
 * rows are removed by cascade when their subgroup is deleted. The unique index allows one row per
 * subgroup, coupon id and coupon type.
 */
package com.taltelin.mobile.digitalcoupons.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Stores all couponId and its subGroupId mapping.
 * Use the pivot table to list all coupons based on sub group id
 */
@Entity(tableName = "coupon_filter_sub_group", foreignKeys = [
    ForeignKey(entity = FilterSubGroup::class,
        parentColumns = ["id"],
        childColumns = ["sub_group_id"],
        onDelete = CASCADE)],
    indices = [Index(value = ["sub_group_id"], name = "sub_group_id"), Index(value = ["sub_group_id", "coupon_id", "couponType"], name = "sub_group_coupon_id", unique = true)])
data class CouponSubGroupMapper(
    @ColumnInfo(name = "coupon_id")
    val couponId : String,
    @ColumnInfo(name = "sub_group_id")
    val subgroupId: String,
    @ColumnInfo(name = "addedToCard")
    val addedToCard: Boolean,
    @ColumnInfo(name = "couponType")
    val couponType : String
    ) {
    /**
     * With autoGenerate, the default 0 lets Room assign a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
