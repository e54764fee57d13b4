package com.taltelin.mobile.weeklyads.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * One offer of a circular, as served and as kept in the weekly_ad_item table.
 */
@Parcelize
@Entity(tableName = "weekly_ad_item")
data class WeeklyAdItem(
    val circularItemId: Long,
    val categoryId: Long,
    val categoryName: String = "",
    val description: String?,
    val endDate: Date,
    val startDate: Date,
    val imageFile: String?,
    val thumbnailFile: String?,
    val title: String? = null,
    val priceString: String? = null,
    val upcs: List<String>? = null,
    val relevanceScore: String? = null,
    val canBeAddedToList: Boolean = true,
    val divisionNumber: String? = null,
    val storeNumber: String? = null,
    val circularId: Long = 0L
) : Parcelable {
    /**
     * The same offer runs in many stores, so the key names the store too.
     */
    @PrimaryKey
    var weeklyAdId: String = "$divisionNumber-$storeNumber-$circularItemId"
}
