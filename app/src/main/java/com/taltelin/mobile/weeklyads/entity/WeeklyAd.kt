package com.taltelin.mobile.weeklyads.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * One circular (weekly ad) of a store, as served and as kept in the weekly_ad table.
 */
@Parcelize
@Entity(tableName = "weekly_ad")
data class WeeklyAd(
    val circularId: Long,
    val thumbnailUrl: String?,
    val title: String?,
    val imageUrl: String?,
    val flyerId: Long,
    val divisionNumber: String?,
    val storeNumber: String?,
    val startDate: Date,
    val endDate: Date,
    val flyerBanner: String?,
    val flyerDivision: String?,
    val primaryCircular: Boolean
) : Parcelable {
    /**
     * The same circular runs in many stores, so the key names the store too.
     */
    @PrimaryKey
    var id: String = "$divisionNumber-$storeNumber-$circularId"
}
