/*
 * A parcelable time value paired with an optional timezone, both nullable strings. Room names the
 * timezone column time_zone, while JSON uses timezone.
 */
package com.taltelin.mobile.shoppinglist.domain

import android.os.Parcelable
import androidx.room.ColumnInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShoppingListTime(
    @Expose
    @SerializedName("timezone")
    @ColumnInfo(name = "time_zone")
    var timezone: String? = null,

    @Expose
    @SerializedName("value")
    var value: String? = null
) : Parcelable
