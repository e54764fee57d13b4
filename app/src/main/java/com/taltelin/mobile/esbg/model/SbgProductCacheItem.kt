/*
 * Caches one product description per UPC as a Room table row, stamped with when the row object was
 * created.
 */
package com.taltelin.mobile.esbg.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because upc is the primary key, a second row with the same UPC conflicts; timeAdded defaults to
 * epoch milliseconds.
 */
@Entity(tableName = "esbg_item_cache")
data class SbgProductCacheItem(

    @PrimaryKey
    @ColumnInfo(name = "esbg_item_cache_upc")
    var upc: String,

    @ColumnInfo(name = "esbg_cache_description")
    var description: String,

    @ColumnInfo(name = "esbg_cache_time_added")
    var timeAdded: Long = System.currentTimeMillis()
)
