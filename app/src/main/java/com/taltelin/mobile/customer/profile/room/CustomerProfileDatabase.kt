package com.taltelin.mobile.customer.profile.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.taltelin.mobile.customer.profile.dao.CustomerAddressDao
import com.taltelin.mobile.customer.profile.dao.CustomerAdvertisingPreferencesDao
import com.taltelin.mobile.customer.profile.dao.CustomerAlternateIdDao
import com.taltelin.mobile.customer.profile.dao.CustomerEmailPreferencesDao
import com.taltelin.mobile.customer.profile.dao.CustomerProfileDao
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity
import com.taltelin.mobile.customer.profile.model.CustomerProfileEntity
import com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity

/**
 * This database holds customer related information such as their profiles, addresses,
 * alternate ids, and advertising and email preferences.
 */
@Database(
    entities = [
        AddressEntity::class,
        AdvertisingPreferencesEntity::class,
        AlternateIdEntity::class,
        CustomerProfileEntity::class,
        EmailPreferencesEntity::class
    ],
    version = 20200323,
    exportSchema = false
)
abstract class CustomerProfileDatabase : RoomDatabase() {
    abstract fun customerAddressDao(): CustomerAddressDao
    abstract fun customerAdvertisingPreferencesDao(): CustomerAdvertisingPreferencesDao
    abstract fun customerAlternateIdDao(): CustomerAlternateIdDao
    abstract fun customerEmailPreferencesDao(): CustomerEmailPreferencesDao
    abstract fun customerProfileDao(): CustomerProfileDao

    companion object {
        private const val DATABASE_NAME = "application-db-customer"

        /**
         * Volatile so that a write made by one thread is seen by the unlocked read in getInstance.
         */
        @Volatile
        private var instance: CustomerProfileDatabase? = null

        /**
         * Retrieves the Taltelin customer profile [CustomerProfileDatabase] instance to utilize the
         * data that's stored on the device.
         *
         * @param context The context that should be an [android.app.Application] context
         * @return the singleton instance of the full application database.
         */
        @JvmStatic
        fun getInstance(context: Context): CustomerProfileDatabase {
            // The first check skips the lock once the database is built. The second check, inside
            // the lock, stops two threads that both passed the first check from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also {
                    instance = it
                }
            }
        }

        /**
         * Main-thread queries are allowed, so DAO calls do not throw on the UI thread. Any version
         * change that has no migration drops and recreates the tables, so stored profile data is
         * lost.
         */
        private fun buildDatabase(context: Context): CustomerProfileDatabase {
            return Room.databaseBuilder(
                context,
                CustomerProfileDatabase::class.java,
                DATABASE_NAME
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
