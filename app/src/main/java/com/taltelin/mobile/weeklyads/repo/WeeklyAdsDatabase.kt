/*
 * Opens one shared Room database for the weekly ad cache, stored in its own file and created on
 * first use.
 */
package com.taltelin.mobile.weeklyads.repo

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * The weekly ad cache: circulars and their items, in a file of their own (AppDatabase dropped its
 * weekly ad tables).
 */
@Database(entities = [WeeklyAd::class, WeeklyAdItem::class], version = 1, exportSchema = false)
abstract class WeeklyAdsDatabase : RoomDatabase() {
    abstract fun weeklyAdsDao(): WeeklyAdsDao

    companion object {
        private const val DATABASE_NAME = "application-db-weekly-ads"

        /**
         * Volatile so a thread that reads the field sees a fully built database.
         */
        @Volatile
        private var instance: WeeklyAdsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): WeeklyAdsDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context, WeeklyAdsDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
