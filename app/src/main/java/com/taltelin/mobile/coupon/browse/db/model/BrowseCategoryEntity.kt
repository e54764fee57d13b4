package com.taltelin.mobile.coupon.browse.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity model representing the browse category information stored in the database
 */
@Entity(tableName = "browse_category")
data class BrowseCategoryEntity(

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,

    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "short_title")
    val shortTitle: String?,

    @ColumnInfo(name = "image_url")
    val imageUrl: String?
)
