/*
 * Holds one row per coupon listed under a browse category; the foreign key on browse_category_id
 * means deleting a category, as deleteAll does, also removes its coupons.
 */
package com.taltelin.mobile.coupon.browse.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.PrimaryKey

/**
 * Entity model representing browse coupon information stored in the database.
 */
@Entity(
    tableName = "browse_coupon",
    foreignKeys = [ForeignKey(
        entity = BrowseCategoryEntity::class,
        parentColumns = ["id"],
        childColumns = ["browse_category_id"],
        onDelete = CASCADE
    )]
)
data class BrowseCouponEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int,

    @ColumnInfo(name = "browse_category_id")
    val browseCategoryId: String,

    @ColumnInfo(name = "coupon_id")
    val couponId: String,

    @ColumnInfo(name = "couponType")
    val couponType: String
)
