/*
 * Defines the Room database that stores bag items, cached products and exceptions in three tables
 * and exposes one DAO for each table. The companion object builds the database lazily on the first
 * request and returns that same instance for every later call in the process.
 */
package com.taltelin.mobile.esbg.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.taltelin.mobile.esbg.model.SbgBagItem
import com.taltelin.mobile.esbg.model.SbgExceptionsItem
import com.taltelin.mobile.esbg.model.SbgProductCacheItem
import com.taltelin.mobile.esbg.repository.SbgBagItemDAO
import com.taltelin.mobile.esbg.repository.SbgExceptionsItemDAO
import com.taltelin.mobile.esbg.repository.SbgProductCacheItemDAO

/**
 * the core Esbg abstraction on the local database.
 */
@Database(
    entities = [SbgBagItem::class, SbgProductCacheItem::class, SbgExceptionsItem::class],
    version = 2020060801,
    exportSchema = false
)
/**
 * Room uses these converters to read and write values, such as the item price status, that cannot
 * be stored directly in a column.
 */
@TypeConverters(EsbgRoomConverters::class)
abstract class EsbgDatabase : RoomDatabase() {

    abstract fun bagItemDAO(): SbgBagItemDAO

    abstract fun productCacheDAO(): SbgProductCacheItemDAO

    abstract fun exceptionsCacheDAO(): SbgExceptionsItemDAO

    companion object {
        private const val DATABASE_NAME = "application-db-esbg"

        /**
         * Volatile makes an instance written by one thread visible to readers on other threads.
         */
        @Volatile
        private var INSTANCE: EsbgDatabase? = null

        @JvmStatic
        @Synchronized
        /**
         * Obtain a singleton instance of the database.
         */
        fun getInstance(context: Context): EsbgDatabase {
            // Because the whole method is synchronized, two threads cannot both see null here and
            // each build a database.
            return INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
        }

        private fun buildDatabase(context: Context): EsbgDatabase {
            // If the version number changes and no migration exists, destructive fallback drops
            // and recreates the tables, so stored rows are lost instead of the open failing.
            return Room.databaseBuilder(
                context, EsbgDatabase::class.java, DATABASE_NAME
            ).fallbackToDestructiveMigration().build()
        }
    }
}
