/*
 * Room entity for the filter_group table whose fields Gson fills from JSON. The subgroup list is
 * @Ignore, so it is not stored in this table. On a group loaded by Room alone it stays
 * uninitialized.
 */
package com.taltelin.mobile.digitalcoupons.domain

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A class defining all the clip coupon filter groups along with its subgroups.
 */
@Entity(tableName = "filter_group")
class FilterGroup {
    companion object {
        const val MODALITY_FILTER_GROUP_ID = "modality"
    }

    constructor()

    constructor(id: String, name: String, subCategories: List<FilterSubGroup>, allowSelectAll: Boolean = true) : this() {
        this.id = id
        this.name = name
        this.subCategories = subCategories
        this.allowSelectAll = allowSelectAll
    }

    @PrimaryKey(autoGenerate = false)
    @Expose
    lateinit var id: String

    @Expose
    lateinit var name: String

    /**
     * Gson reads this list from the JSON "options" key.
     */
    @Expose
    @Ignore
    @SerializedName("options")
    lateinit var subCategories: List<FilterSubGroup>


    var allowSelectAll: Boolean = true

    /**
     * Needs subCategories to be set. Returns the ids of subgroups flagged clicklistOnly, in list
     * order.
     */
    fun getClickListOnlySubGroupIds(): List<String> = subCategories.filter { it.clicklistOnly }.map { it.id }
}
