/*
 * Declares the Room database that holds the Modality entity and registers ModalityRoomConverters
 * for its column types. It hands out one shared instance, built lazily on the first request.
 */
package com.taltelin.mobile.modality.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.taltelin.mobile.modality.domain.Modality

@Database(
    exportSchema = false,
    entities = [Modality::class],
    version = 2020050601
)
@TypeConverters(value = [
    ModalityRoomConverters::class
])
abstract class ModalityDatabase : RoomDatabase() {

    abstract fun modalityDao(): ModalityDao

    companion object {

        private const val DATABASE_NAME = "modality-options-db"

        /**
         * Volatile, so that a write by one thread is seen by the next unsynchronized read in
         * getInstance.
         */
        @Volatile private var instance: ModalityDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): ModalityDatabase {
            // Double-checked locking: the second null check inside the lock stops two threads from
            // each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): ModalityDatabase {
            // No migrations are supplied, so a change of the version number drops and recreates
            // the tables; stored modalities are lost and must be fetched again.
            return Room.databaseBuilder(
                context,
                ModalityDatabase::class.java,
                DATABASE_NAME
            ).fallbackToDestructiveMigration().build()
        }
    }
}
