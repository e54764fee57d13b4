package com.taltelin.mobile.coupon.espot.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local database entity representing eSpot promos in the coupon list.
 */
@Entity(tableName = "espot")
data class CouponEspotEntity(

    /**
     * The id of the promo.
     */
    @ColumnInfo(name = "espot_id")
    @PrimaryKey
    val espotId: String,

    /**
     * The id of the impression.
     */
    @ColumnInfo(name = "impression_id")
    val impressionId: String,

    /**
     * The scope of the promo.
     */
    @ColumnInfo(name = "scope")
    val scope: String,

    /**
     * The image url of the promo.
     */
    @ColumnInfo(name = "image_url")
    val imageUrl: String,

    /**
     * The click-through [URL] of the promo.
     */
    @ColumnInfo(name = "url")
    val url: String,

    /**
     * The position of the promo.
     */
    @ColumnInfo(name = "position")
    val position: Int?,

    /**
     * The name of the promo.
     */
    @ColumnInfo(name = "name")
    val name: String?,

    /**
     * Whether or not a mobile url exists.
     */
    @ColumnInfo(name = "has_mobile_url")
    val hasMobileUrl: Boolean?,

    /**
     * The type of promo.
     */
    @ColumnInfo(name = "type")
    val type: String?

)
