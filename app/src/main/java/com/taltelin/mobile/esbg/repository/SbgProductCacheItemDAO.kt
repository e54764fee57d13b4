/*
 * Declares suspend Room calls on the product cache table keyed by UPC: a lookup that yields null
 * when no row matches, a row count, a batch insert that overwrites rows sharing a UPC, and a
 * delete of every row.
 */
package com.taltelin.mobile.esbg.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.taltelin.mobile.esbg.model.SbgProductCacheItem

/**
 * Access to the popular-products cache (UPC and description, for scanning offline).
 */
@Dao
interface SbgProductCacheItemDAO {

    @Query("SELECT * FROM esbg_item_cache WHERE esbg_item_cache_upc = :upc LIMIT 1")
    suspend fun getItemByUpc(upc: String): SbgProductCacheItem?

    @Query("SELECT COUNT(*) FROM esbg_item_cache")
    suspend fun getCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<SbgProductCacheItem>)

    @Query("DELETE FROM esbg_item_cache")
    suspend fun deleteAll()
}
