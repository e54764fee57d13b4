package com.taltelin.mobile.coupon.browse.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE
import androidx.room.PrimaryKey

/**
 * Entity model representing browse category error information stored in the database.
 *
 * A list of categories could contain errors tied to one or more categories or just generic ones that are applicable
 * to the API call. If an error has the [browseCategoryId] it is an aggregation of the [BrowseCategoryEntity] table.
 * If this [browseCategoryId] is null, then it is generic for all. See [@Relation] within
 * [BrowseCategoryErrorsCouponsEntity].
 */
@Entity(
    tableName = "browse_category_error",
    foreignKeys = [ForeignKey(
        entity = BrowseCategoryEntity::class,
        parentColumns = ["id"],
        childColumns = ["browse_category_id"],
        onDelete = CASCADE
    )]
)
/**
 * An id of 0 lets Room generate the key. A null browseCategoryId marks a generic error that
 * cascade deletes never remove. A non-null value must match an existing category id, or the insert
 * fails.
 */
data class BrowseCategoryErrorEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int,

    @ColumnInfo(name = "browse_category_id")
    val browseCategoryId: String?,

    @ColumnInfo(name = "code")
    val code: String,

    @ColumnInfo(name = "reason")
    val reason: String
)
