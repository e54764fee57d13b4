/*
 * Declares the reads and writes on bag rows, which are keyed by esbg_bag_unique_upc; the lookup,
 * update and delete statements all match on that key.
 */
package com.taltelin.mobile.esbg.repository

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.taltelin.mobile.esbg.model.SbgBagItem

/**
 * Access to the bag items on disk.
 */
@Dao
interface SbgBagItemDAO {

    /**
     * While observed, this emits the whole bag again, newest first, each time the esbg_bag_item
     * table changes.
     */
    @Query("SELECT * FROM esbg_bag_item ORDER BY esbg_bag_time_added DESC")
    fun getAllItemsLiveData(): LiveData<List<SbgBagItem>>

    @Query("SELECT * FROM esbg_bag_item ORDER BY esbg_bag_time_added DESC")
    suspend fun getAllItems(): List<SbgBagItem>

    /**
     * LIMIT 1 gives zero or one row, so an unknown key returns null.
     */
    @Query("SELECT * FROM esbg_bag_item WHERE esbg_bag_unique_upc = :uniqueUpc LIMIT 1")
    suspend fun getItemByUniqueUpc(uniqueUpc: String): SbgBagItem?

    @Query("SELECT COUNT(*) FROM esbg_bag_item")
    suspend fun getItemCount(): Int

    /**
     * An item whose unique UPC is already stored replaces that row instead of adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: SbgBagItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<SbgBagItem>)

    /**
     * Matches on the unique UPC; when no row matches, nothing changes and no error is raised.
     */
    @Update
    suspend fun update(item: SbgBagItem)

    @Delete
    suspend fun delete(item: SbgBagItem)

    @Query("DELETE FROM esbg_bag_item WHERE esbg_bag_unique_upc = :uniqueUpc")
    suspend fun deleteByUniqueUpc(uniqueUpc: String)

    @Query("DELETE FROM esbg_bag_item")
    suspend fun deleteAll()
}
