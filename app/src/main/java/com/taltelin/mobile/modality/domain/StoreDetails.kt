/*
 * One store record serves three uses at once: a Room row keyed by locationId, a Gson payload
 * limited to @Expose fields, and a Parcelable for passing between Android components.
 */
package com.taltelin.mobile.modality.domain

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

/**
 * Basic store data, stored in its own table with the address embedded.
 */
@Parcelize
@Entity(tableName = StoreDetails.STORE_DETAILS_TABLE_NAME)
data class StoreDetails(
    @Expose
    @PrimaryKey
    val locationId: String,
    @Expose
    @ColumnInfo(name = "banner")
    val banner: String,
    @Expose
    @ColumnInfo(name = "brand")
    val brand: String,
    @Expose
    @Embedded(prefix = ADDRESS_COLUMN_PREFIX)
    val address: Address,
    @Expose
    @ColumnInfo(name = "division_number")
    val divisionNumber: String,
    @Expose
    @ColumnInfo(name = "store_number")
    val storeNumber: String,
    @Expose
    @ColumnInfo(name = "vanity_name")
    val vanityName: String
) : Parcelable {
    companion object {
        const val STORE_DETAILS_TABLE_NAME = "store_details_table"
        /**
         * Room prepends this to every Address column name so they stay distinct from the store's
         * own columns; changing it alters the table schema.
         */
        const val ADDRESS_COLUMN_PREFIX = "store_detail_address"
    }
}
