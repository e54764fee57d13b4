/*
 * Queries the exceptions table that ExceptionsCacheRepository fills from the resource file and
 * checks per UPC.
 */
package com.taltelin.mobile.esbg.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.taltelin.mobile.esbg.model.SbgExceptionsItem

/**
 * Access to the item exceptions list.
 */
@Dao
interface SbgExceptionsItemDAO {

    /**
     * A result above zero means the UPC has an exception; an unknown UPC gives 0.
     */
    @Query("SELECT COUNT(*) FROM esbg_item_exceptions WHERE esbg_exception_upc = :upc")
    suspend fun getCountByUpc(upc: String): Int

    /**
     * The repository loads the file only when this returns 0.
     */
    @Query("SELECT COUNT(*) FROM esbg_item_exceptions")
    suspend fun getCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<SbgExceptionsItem>)

    @Query("DELETE FROM esbg_item_exceptions")
    suspend fun deleteAll()
}
