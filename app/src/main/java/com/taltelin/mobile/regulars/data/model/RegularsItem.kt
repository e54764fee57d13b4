package com.taltelin.mobile.regulars.data.model

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.android.parcel.Parcelize

/**
 * @param upc Unique identifier for this item.
 * @param isSelected List items can be selected or deselected.
 */
@Parcelize
@Entity
data class RegularsItem(
    @PrimaryKey(autoGenerate = false)
    var upc: String,

    @ColumnInfo(name = "quantity_on_collection")
    var quantityOnCollection: Int = 0,

    @ColumnInfo(name = "is_selected")
    var isSelected: Boolean,
) : Parcelable
