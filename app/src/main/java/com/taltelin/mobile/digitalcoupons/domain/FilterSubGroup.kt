/*
 * Describes a filter sub-group that Room stores in filter_sub_group and Gson reads or writes
 * through its exposed fields. Deleting the parent FilterGroup also deletes its sub-groups, because
 * the foreign key cascades.
 */
package com.taltelin.mobile.digitalcoupons.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(
    tableName = "filter_sub_group",
    foreignKeys = [ForeignKey(
        entity = FilterGroup::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("filter_group_id"),
        onDelete = ForeignKey.CASCADE
    )],
    indices = [
        Index("filter_group_id")
    ]
)
class FilterSubGroup() {

    @PrimaryKey(autoGenerate = false)
    @Expose
    lateinit var id: String

    @Expose
    lateinit var name: String

    @Expose
    var color: String? = ""

    // Gson does not expose this field, so objects parsed from JSON or built with the four-argument
    // constructor leave it unset, and reading it before it is assigned throws.
    @ColumnInfo(name = "filter_group_id")
    lateinit var filterGroupId: String

    // This count lives only in memory, and Room neither stores nor reads it.
    @Ignore
    var couponCount: Int = 0

    // Stored in the clicklist_only column but named isClicklistOnly in JSON.
    @Expose
    @ColumnInfo(name = "clicklist_only")
    @SerializedName("isClicklistOnly")
    var clicklistOnly: Boolean = false

    constructor(
        id: String,
        name: String,
        color: String?,
        clicklistOnly: Boolean
    ) : this() {
        this.id = id
        this.name = name
        // A null color becomes an empty string here, while the six-argument constructor keeps
        // null.
        this.color = color ?: ""
        this.clicklistOnly = clicklistOnly
    }

    constructor(
        id: String,
        name: String,
        color: String?,
        filterGroupId: String,
        couponCount: Int,
        clicklistOnly: Boolean
    ) : this() {
        this.id = id
        this.name = name
        this.color = color
        this.filterGroupId = filterGroupId
        this.couponCount = couponCount
        this.clicklistOnly = clicklistOnly
    }
}
