package com.taltelin.mobile.commons.data.datasource.local

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.data.model.FavoritesProduct
import com.taltelin.mobile.commons.data.model.ProductDetail
import com.taltelin.mobile.commons.data.model.YellowTagProduct
import com.taltelin.mobile.commons.data.toEnrichedProducts
import com.taltelin.mobile.commons.data.toFavoritesEntities
import com.taltelin.mobile.commons.data.toProductEntityCollection
import com.taltelin.mobile.commons.data.toYellowTagEntities
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.room.ProductsDao
import com.taltelin.mobile.digitalcoupons.sql.CouponStateRetriever
import java.util.concurrent.Executor

/**
 * Implementation for the product source contract.
 *
 */
class ProductLocalDataSourceImpl(
    private val productsDao: ProductsDao,
    private val executor: Executor,
    private val couponStateRetriever: CouponStateRetriever
) : ProductLocalDataSource {

    /**
     * Store the provided products in the background
     *
     * @param enrichedProducts the products to store
     * @param divStore the division the products will be stored for
     */
    override fun updateProductDetails(enrichedProducts: List<EnrichedProduct>, divStore: String) {
        // An empty list queues no background task. A non-empty list is stored later on the
        // executor, so a read made right after this returns may not see the new rows yet.
        if (enrichedProducts.isNotEmpty()) {
            executor.execute {
                insertProducts(enrichedProducts, divStore)
            }
        }
    }

    /**
     * Method to fetch product entities and convert into Enriched Products
     * Fetch products of provided upcs
     *
     * @param productUpcs A list of upcs to fetch products for
     * @param divStore the division product will be fetched for
     * @return list of EnrichedProducts
     */
    override fun getProducts(productUpcs: List<String>, divStore: String): List<EnrichedProduct> {
        // An empty UPC list returns at once and skips both the DAO query and the coupon lookup.
        if (productUpcs.isNotEmpty()) {
            val enrichedProduct = productsDao.getProducts(productUpcs, divStore).toEnrichedProducts()
            assignCouponState(enrichedProduct)
            return enrichedProduct
        }
        return emptyList()
    }

    /**
     * Assign coupon state to each product in the enriched product list
     *
     * @param enrichedProducts A list of enriched products
     */
    private fun assignCouponState(enrichedProducts: List<EnrichedProduct>) {
        // Several products can share one coupon, so each coupon ID is looked up only once.
        val couponIds = enrichedProducts.mapNotNull {
            it.mostRelevantCouponId
        }.distinct()

        // Products whose coupon ID is missing from the returned map are marked not added. Products
        // with no coupon ID keep their current flag. The flag is set on the existing objects, so
        // callers see it on the list they already hold.
        val couponState = couponStateRetriever.getCouponAddedState(couponIds)
        enrichedProducts.forEach { product ->
            product.mostRelevantCouponId?.let { couponId ->
                product.setAddedToCardForMostRelevantCoupon(couponState[couponId] ?: false)
            }
        }
    }

    /**
     * Store the provided products as yellow tag products in the background
     *
     * @param enrichedProducts the products to store
     * @param divStore the division yellow tag products will be stored for
     */
    override fun updateYellowTags(enrichedProducts: List<EnrichedProduct>, divStore: String) {
        if (enrichedProducts.isNotEmpty()) {
            executor.execute {
                insertYellowTagProducts(enrichedProducts, divStore)
            }
        }
    }

    /**
     * Store the provided products as favorite products in the background
     *
     * @param enrichedProducts the products to store
     * @param divStore the division favorites products will be stored for
     */
    override fun updateFavorites(enrichedProducts: List<EnrichedProduct>, divStore: String) {
        if (enrichedProducts.isNotEmpty()) {
            executor.execute {
                insertFavoriteProducts(enrichedProducts, divStore)
            }
        }
    }

    /**
     * Method to fetch Yellow tag product entities and convert into Enriched Products
     *
     * @param divStore the division yellow tag products will be retrieved for
     */
    override suspend fun getYellowTags(divStore: String): List<EnrichedProduct> {
        // Coupon state must be assigned after conversion, because it is set on the converted
        // objects and not stored with the entities.
        val enrichedProduct = convertYellowtagsToEnrichedProducts(productsDao.getYellowTagProducts(divStore).orEmpty())
        assignCouponState(enrichedProduct)
        return enrichedProduct
    }

    /**
     * Method to fetch favorite product entities and convert into Enriched Products
     *
     * @param divStore the division favorites products will be retrieved for
     */
    override suspend fun getFavorites(divStore: String): List<EnrichedProduct> {
        val enrichedProduct = convertFavoritesToEnrichedProducts(productsDao.getFavoriteProducts(divStore).orEmpty())
        assignCouponState(enrichedProduct)
        return enrichedProduct
    }

    /**
     * This runs on the caller's thread, unlike the update methods, which go through the executor.
     */
    override fun clearYellowTags() {
        productsDao.deleteYellowTags()
    }

    override fun clearFavorites() {
        productsDao.deleteFavorites()
    }

    /**
     * Method to convert YellowTagProduct entity to Enriched Product list
     *
     * @param yellowTagProducts YellowTagProduct entities
     */
    private fun convertYellowtagsToEnrichedProducts(yellowTagProducts: List<YellowTagProduct>): List<EnrichedProduct> {
        // The list is sized to the input up front. DAO order is kept in the result.
        val products = ArrayList<ProductDetail>(yellowTagProducts.size)
        yellowTagProducts.forEach { product ->
            products.add(product.productDetail)
        }
        return products.toEnrichedProducts()
    }

    /**
     * Method to convert FavoritesProduct entities to Enriched Product list
     *
     * @param favoriteProducts FavoritesProduct entities
     */
    private fun convertFavoritesToEnrichedProducts(favoriteProducts: List<FavoritesProduct>): List<EnrichedProduct> {
        val products = ArrayList<ProductDetail>(favoriteProducts.size)
        favoriteProducts.forEach { product ->
            products.add(product.productDetail)
        }
        return products.toEnrichedProducts()
    }

    /**
     * Production code reaches this only through the executor in updateProductDetails.
     */
    @VisibleForTesting
    fun insertProducts(enrichedProducts: List<EnrichedProduct>, divStore: String) {
        // Plain detail rows pass an empty string and false. The favorites and yellow tag writes
        // pass their own label and true for the same arguments.
        productsDao.insertProducts(enrichedProducts.toProductEntityCollection("", false, divStore))
    }

    @VisibleForTesting
    fun insertFavoriteProducts(enrichedProducts: List<EnrichedProduct>, divStore: String) {
        // Both entity sets go to the DAO in one call, so favorites and their product rows are
        // written together.
        productsDao.insertFavoriteProducts(
            favoritesEntities = enrichedProducts.toFavoritesEntities(divStore),
            products = enrichedProducts.toProductEntityCollection(
                "START_MY_CART",
                true,
                divStore
            )
        )
    }

    @VisibleForTesting
    fun insertYellowTagProducts(enrichedProducts: List<EnrichedProduct>, divStore: String) {
        productsDao.insertYellowTagProducts(
            yellowTagEntity = enrichedProducts.toYellowTagEntities(
                divStore
            ),
            products = enrichedProducts.toProductEntityCollection(
                "YELLOW_TAG",
                true,
                divStore
            )
        )
    }

    override fun getYellowTagsLiveData(): LiveData<List<YellowTagEntity>> {
        return productsDao.getYellowTagProductsLiveData()
    }

    override fun getFavoritesLiveData(): LiveData<List<FavoritesEntity>> {
        return productsDao.getFavoriteProductsLiveData()
    }
}
