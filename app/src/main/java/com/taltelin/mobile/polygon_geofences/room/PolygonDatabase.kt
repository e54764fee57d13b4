/*
 * Provides one shared Room database for the polygon geofence table, with the type converter
 * registered so that the enum and polygon columns can be stored. Callers get the database from
 * getInstance and reach the table through polygonGeoFenceDao.
 */
package com.taltelin.mobile.polygon_geofences.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence

/**
 * Room database holding the polygon geofences.
 */
@Database(
    entities = arrayOf(PolygonGeofence::class),
    version = 2020051801,
    exportSchema = false
)
@TypeConverters(PolygonGeofenceTypeConverter::class)
abstract class PolygonDatabase : RoomDatabase() {

    abstract fun polygonGeoFenceDao(): PolygonGeofenceDao

    companion object {

        private const val DATABASE_NAME = "polygon-geofence-db"

        /**
         * Volatile makes an instance written under the lock visible to other threads on their
         * first, unlocked null check.
         */
        @Volatile
        private var INSTANCE: PolygonDatabase? = null
        fun getInstance(context: Context): PolygonDatabase {
            // The outer check skips the lock once the database exists. The inner check stops a
            // thread that was waiting on the lock from building a second database.
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE =
                            buildDatabase(
                                context
                            )
                    }
                }
            }
            return INSTANCE!!
        }

        private fun buildDatabase(context: Context): PolygonDatabase {
            // If the version number changes and no migration is given, destructive fallback drops
            // and recreates the tables, so any stored geofences are lost and must be fetched
            // again.
            return Room.databaseBuilder(context, PolygonDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
