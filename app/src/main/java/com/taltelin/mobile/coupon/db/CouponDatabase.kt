/*
 * Defines the Room database behind coupon filter groups, their sub-group mappings, browse
 * categories, browse coupons and espot content, with one DAO accessor per feature. One instance
 * per process is created lazily through the companion's invoke operator, under a lock, and every
 * later call returns it. A version change without a migration wipes and rebuilds the tables.
 */
package com.taltelin.mobile.coupon.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorEntity
import com.taltelin.mobile.coupon.browse.db.model.BrowseCouponEntity
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao
import com.taltelin.mobile.coupon.espot.db.model.CouponEspotEntity
import com.taltelin.mobile.digitalcoupons.dao.CouponSubGroupMapperDao
import com.taltelin.mobile.digitalcoupons.dao.FilterGroupDao
import com.taltelin.mobile.digitalcoupons.dao.FilterSubGroupDao
import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup
import com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup

/**
 * With exportSchema set to false, Room writes no schema file for this version.
 */
@Database(
    entities = [
        FilterGroup::class,
        FilterSubGroup::class,
        CouponSubGroupMapper::class,
        BrowseCategoryEntity::class,
        BrowseCategoryErrorEntity::class,
        BrowseCouponEntity::class,
        CouponEspotEntity::class
    ],
    version = 2020073001,
    exportSchema = false
)
abstract class CouponDatabase : RoomDatabase() {

    abstract fun filterGroupDao(): FilterGroupDao
    abstract fun filterSubGroupDao(): FilterSubGroupDao
    abstract fun couponSubGroupMapperDao(): CouponSubGroupMapperDao
    /**
     * The explicit JvmName fixes the JVM name of this internal accessor, and the Suppress
     * annotation silences the warning that JvmName does not normally apply here.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("browseCategoryDao\$coupon_provider_release")
    internal abstract fun browseCategoryDao(): BrowseCategoryDao
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("couponEspotDao\$coupon_provider_release")
    internal abstract fun couponEspotDao(): CouponEspotDao

    companion object {
        private var INSTANCE: CouponDatabase? = null

        /**
         * Calling CouponDatabase(context) returns the cached instance if one exists. The
         * synchronized block keeps two threads that arrive together from building two databases.
         * The context is used only on the first build.
         */
        operator fun invoke(context: Context): CouponDatabase = synchronized(this) {
            // Because of fallbackToDestructiveMigration, Room drops and recreates all tables when
            // the stored version differs and no migration is defined, so any saved coupon data is
            // lost.
            INSTANCE ?: Room.databaseBuilder(context, CouponDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
                .also { INSTANCE = it }
        }

        private const val DATABASE_NAME = "application-db-coupon"
    }
}
