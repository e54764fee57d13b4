/*
 * Defines the Room database "application-db" for pending coupons and repurchase regular items,
 * served as a lazily built process-wide singleton. getInstance builds it on first use and returns
 * the same instance afterwards. The builder registers two hand-written migrations that chain from
 * 2019061302 to the @Database version. Any other starting version has no path, so Room drops and
 * recreates the database instead.
 */
package com.taltelin.mobile.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.taltelin.mobile.couponsreformation.database.PendingCoupon
import com.taltelin.mobile.couponsreformation.database.PendingCouponDao
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem

@Database(
    entities = [
        PendingCoupon::class,
        RepurchaseRegularItem::class
    ],
    version = 2020020701,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        const val DATABASE_NAME = "application-db"

        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            // The unlocked read is the fast path. The second check inside the lock stops two
            // threads that both saw null from building two databases.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            return Room
                .databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .addMigrations(MIGRATION_2019061302_2019092701, MIGRATION_2019092701_2020020701)
                // For versions that don't have migrations created, just wipe and recreate the database.
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * Removes three tables that are not entities here. DROP TABLE has no IF EXISTS, so each
         * table must exist at that version or the migration throws.
         */
        private val MIGRATION_2019061302_2019092701 = object : Migration(2019061302, 2019092701) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE weekly_collection;")
                database.execSQL("DROP TABLE weekly_ad;")
                database.execSQL("DROP TABLE weekly_ad_item;")
            }
        }

        /**
         * Rebuilds pending_coupon with only a non-null TEXT id as primary key: it copies ids into
         * a new table, drops the old one and renames. Other columns are discarded, and a null or
         * duplicate id makes the INSERT fail.
         */
        private val MIGRATION_2019092701_2020020701 = object : Migration(2019092701, 2020020701) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """CREATE TABLE pending_coupon_new(id TEXT NOT NULL, PRIMARY KEY(id));""")
                database
                    .execSQL("""INSERT INTO pending_coupon_new SELECT id FROM pending_coupon;""")
                database.execSQL("""DROP TABLE pending_coupon;""")
                database
                    .execSQL("""ALTER TABLE pending_coupon_new RENAME TO pending_coupon""")
            }
        }
    }

    abstract fun pendingCouponDao(): PendingCouponDao

    abstract fun regularItemDao(): RegularsItemSyncDao
}
