/*
 * Caches product data in Room and reads it back. insertProductCollection splits a
 * ProductEntityCollection into its per-table lists. The public insert methods run it inside one
 * transaction, adding favorite or yellow-tag rows after it, so either every table changes or none
 * does. Reads filter by div_store: favorites and yellow tags are read within a transaction, with
 * yellow tags sorted by rank_order, and getProducts returns only rows refreshed within the last
 * hour. The LiveData queries return the raw favorite or yellow-tag rows and emit again whenever
 * those tables change.
 */
package com.taltelin.mobile.commons.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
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
import com.taltelin.mobile.commons.data.model.FavoritesProduct
import com.taltelin.mobile.commons.data.model.ProductDetail
import com.taltelin.mobile.commons.data.model.ProductEntityCollection
import com.taltelin.mobile.commons.data.model.YellowTagProduct

/**
 * Dao class for local db operations on
 * [com.taltelin.mobile.commons.data.model.ProductEntityCollection]
 */
@Dao
abstract class ProductsDao {

    /**
     * Every insert here uses REPLACE. A row whose primary or unique key matches an existing row
     * deletes that row and takes its place, so re-caching a product overwrites it instead of
     * failing. An empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductDivStores(productDivStores: List<ProductDivStoreEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductImages(productImages: List<ProductImageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductCoupons(coupon: List<ProductCouponEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductMonetisationDetails(
        productMonetizationDetails: List<ProductMonetizationDetailEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductLocationDetails(
        productLocationDetails: List<ProductLocationEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductFulfillmentDetails(
        productFulfillmentDetails: List<ProductFulfilmentDetailsEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductFulfillmentOptions(
        productFulfillmentOptions: List<ProductFulfillmentOptionEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductAvailabilityMessages(
        productAvailabilityMessages: List<ProductAvailabilityMessageEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProductStoreAttributes(
        productStoreAttributes: List<ProductStoreAttributesEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBasicProductDetails(
        productBasicDetailEntity: List<ProductBasicDetailEntity>
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFavorites(favoritesEntities: List<FavoritesEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertYellowTags(yellowTagEntity: List<YellowTagEntity>)

    /**
     * Removes every favorite_product row for all div_store values, not just one; the product
     * detail tables are left as they are.
     */
    @Query("DELETE from favorite_product")
    abstract fun deleteFavorites()

    @Query("DELETE from yellow_tag")
    abstract fun deleteYellowTags()

    @Query("SELECT * FROM favorite_product WHERE div_store = :divStore")
    @Transaction
    abstract suspend fun getFavoriteProducts(divStore: String): List<FavoritesProduct>?

    @Query("SELECT * FROM yellow_tag WHERE div_store = :divStore ORDER BY rank_order ASC")
    @Transaction
    abstract suspend fun getYellowTagProducts(divStore: String): List<YellowTagProduct>?

    @Query("SELECT * FROM favorite_product")
    abstract fun getFavoriteProductsLiveData(): LiveData<List<FavoritesEntity>>

    /**
     * Unlike the suspend readers, these LiveData queries do not filter by div_store.
     */
    @Query("SELECT * FROM yellow_tag")
    abstract fun getYellowTagProductsLiveData(): LiveData<List<YellowTagEntity>>

    @Transaction
    open fun insertProducts(products: ProductEntityCollection) {
        insertProductCollection(products)
    }

    /**
     * Product tables are written first and favorites second, within one transaction, so the
     * favorites are never committed without their product rows.
     */
    @Transaction
    open fun insertFavoriteProducts(
        favoritesEntities: List<FavoritesEntity>,
        products: ProductEntityCollection
    ) {
        insertProductCollection(products)
        insertFavorites(favoritesEntities)
    }

    @Transaction
    open fun insertYellowTagProducts(
        yellowTagEntity: List<YellowTagEntity>,
        products: ProductEntityCollection
    ) {
        insertProductCollection(products)
        insertYellowTags(yellowTagEntity)
    }

    private fun insertProductCollection(products: ProductEntityCollection) {
        insertBasicProductDetails(products.productBasicDetails)
        insertProductDivStores(products.productDivStores)
        insertProductImages(products.productImages)
        insertProductCoupons(products.productCoupons)
        insertProductMonetisationDetails(products.productMonetizationDetails)
        insertProductLocationDetails(products.productLocationDetails)
        insertProductFulfillmentDetails(products.productFulfilmentDetails)
        insertProductFulfillmentOptions(products.productFulfillmentOptions)
        insertProductStoreAttributes(products.productStoreAttributes)
        insertProductAvailabilityMessages(products.productAvailabilityMessages)
    }

    // Only products updated within the last hour are returned
    @Query(
        "SELECT * FROM product_divstore WHERE " +
            "div_store = :divStore AND " +
            "product_upc IN (:productUpcs) AND " +
            "last_updated_at > (strftime('%s','now') * 1000 - 3600000)"
    )
    /**
     * strftime('%s','now') is epoch seconds in UTC; times 1000 gives milliseconds, and minus
     * 3,600,000 ms takes one hour off. At now = 1,000,000 s the cutoff is 996,400,000, and because
     * the test is strictly greater, a row stamped exactly 996,400,000 is left out. last_updated_at
     * must therefore hold epoch milliseconds.
     */
    @Transaction
    abstract fun getProducts(
        productUpcs: List<String>,
        divStore: String
    ): List<ProductDetail>
}
