/*
 * Declares a second Room database that caches product details, yellow tags, favorites and shopping
 * lists, reached through two DAOs. The singleton is made by calling the companion like a
 * constructor. Unlike AppDatabase.getInstance, invoke takes the lock on every call and has no
 * unlocked fast path. No migrations are registered, so a version increase drops and recreates
 * every table. That loses any stored favorites and shopping lists along with the cached products.
 */
package com.taltelin.mobile.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.ProductAvailabilityMessageEntity
import com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductCouponEntity
import com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfillmentOptionEntity
import com.taltelin.mobile.commons.data.entity.ProductFulfilmentDetailsEntity
import com.taltelin.mobile.commons.data.entity.ProductImageEntity
import com.taltelin.mobile.commons.data.entity.ProductLocationEntity
import com.taltelin.mobile.commons.data.entity.ProductMonetizationDetailEntity
import com.taltelin.mobile.commons.data.entity.ProductStoreAttributesEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.room.ProductsDao
import com.taltelin.mobile.shoppinglist.room.dao.ShoppingListDao
import com.taltelin.mobile.shoppinglist.room.entity.ShoppingListEntity

/**
 * Room database for all the taltelin app
 */
@Database(entities = [ProductDivStoreEntity::class,
                ProductBasicDetailEntity::class,
                ProductImageEntity::class,
                ProductCouponEntity::class,
                ProductMonetizationDetailEntity::class,
                ProductLocationEntity::class,
                ProductFulfillmentOptionEntity::class,
                ProductStoreAttributesEntity::class,
                ProductFulfilmentDetailsEntity::class,
                ProductAvailabilityMessageEntity::class,
                YellowTagEntity::class,
                FavoritesEntity::class,
                ShoppingListEntity::class],
                version = 2020072801, exportSchema = false)
/**
 * This is a separate file, "taltelin-application-db", from AppDatabase's "application-db". The two
 * never share tables.
 */
abstract class TaltelinAppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract accessors, each bound to this database's tables.
     */
    abstract fun shoppingListDao(): ShoppingListDao
    abstract fun productsDao(): ProductsDao

    companion object {
        private const val APP_DATABASE = "taltelin-application-db"

        @Volatile private var INSTANCE: TaltelinAppDatabase? = null
        /**
         * Called as TaltelinAppDatabase(context). The first call's context builds the database,
         * and later calls return the stored instance while ignoring their own context argument.
         */
        operator fun invoke(context: Context): TaltelinAppDatabase = synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context, TaltelinAppDatabase::class.java,
                APP_DATABASE)
                // For versions that don't have migrations created, just wipe and recreate the database.
                .fallbackToDestructiveMigration().build().also { INSTANCE = it }
        }
    }
}
