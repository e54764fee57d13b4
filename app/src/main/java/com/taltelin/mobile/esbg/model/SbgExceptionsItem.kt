package com.taltelin.mobile.esbg.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A UPC the store cannot sell through Scan, Bag & Go without a check (from the exceptions file).
 */
@Entity(tableName = "esbg_item_exceptions")
data class SbgExceptionsItem(
    @PrimaryKey
    @ColumnInfo(name = "esbg_exception_upc")
    var upc: String,

    @ColumnInfo(name = "esbg_exception_description")
    var description: String = "",

    @ColumnInfo(name = "esbg_exception_time_added")
    var timeAdded: Long = System.currentTimeMillis()
)
