/*
 * Serves product lookups from the local cache first and fetches only the missing UPCs from the
 * remote source, writing those results back into the cache. Yellow tag and favorites lists are
 * synced from the remote source into local storage and read back from it. Both lists are keyed by
 * the divStore of the active user modality, which is resolved lazily from the context. Calls that
 * need a modality return empty results, do nothing, or report failure when none is active.
 */
package com.taltelin.mobile.commons.data

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.datasource.local.ProductLocalDataSource
import com.taltelin.mobile.commons.data.datasource.remote.ProductRemoteDataSource
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.UserModalityComponent

class ProductRepositoryImpl constructor(
    private val productLocalDataSource: ProductLocalDataSource,
    private val productRemoteDataSource: ProductRemoteDataSource,
    private val taltelinContext: TaltelinContext
) : ProductRepository {

    /**
     * Resolved on first use rather than at construction, then reused for every later call.
     */
    private val userModalityComponent by lazy {
        taltelinContext.getComponent(UserModalityComponent::class.java)
    }

    @WorkerThread
    override fun getProducts(productRequest: ProductRequest): List<EnrichedProduct> {
        // divStore is division plus store, so it is empty only when both parts are empty. upcs
        // already holds only valid, distinct values.
        if (productRequest.divStore.isNotEmpty() && productRequest.upcs.isNotEmpty()) {
            val localProducts =
                productLocalDataSource.getProducts(productRequest.upcs, productRequest.divStore)

            // Example: a request for [A, B, C] with A cached fetches [B, C] remotely. Remote
            // products come before cached ones, so the result follows source order, not request
            // order.
            return fetchProductsFromRemote(
                filterUpcsToFetchFromRemote(localProducts, productRequest.upcs),
                productRequest
            ) + localProducts
        } else {
            return emptyList()
        }
    }

    @WorkerThread
    override fun getProduct(productRequest: ProductRequest): EnrichedProduct? =
        getProducts(productRequest).firstOrNull()

    override fun updateProductDetails(products: List<EnrichedProduct>, divStore: String) {
        productLocalDataSource.updateProductDetails(products, divStore)
    }

    override fun updateProductDetails(products: List<EnrichedProduct>) {
        // Does nothing when no modality is active.
        userModalityComponent.activeModality?.let {
            updateProductDetails(
                products,
                it.divStore
            )
        }
    }

    override fun syncYellowTags(banner: String, onComplete: (Boolean) -> Unit) {
        // With no active modality, onComplete(false) is called and no remote request is made.
        userModalityComponent.activeModality?.let {
            productRemoteDataSource.getYellowTagProducts(
                banner,
                it.divisionNumber,
                it.storeNumber
            ) { success, products ->
                products?.takeIf { prd -> prd.isNotEmpty() }?.let { prd ->
                    updateYellowTags(prd, it.divStore)
                }
                // Reports the remote success flag even when the list was null or empty and local
                // storage was left unchanged.
                onComplete(success)
            }
        } ?: onComplete(false)
    }

    /**
     * Same flow as syncYellowTags. An empty remote list leaves the stored favorites in place
     * rather than clearing them.
     */
    override fun syncFavoriteItems(banner: String, onComplete: (Boolean) -> Unit) {
        userModalityComponent.activeModality?.let {
            productRemoteDataSource.getFavoritesProducts(
                banner,
                it.divisionNumber,
                it.storeNumber
            ) { success, products ->
                products?.takeIf { prd -> prd.isNotEmpty() }?.let { prd ->
                    updateFavorites(prd, it.divStore)
                }
                onComplete(success)
            }
        } ?: onComplete(false)
    }

    /**
     * Reads only the yellow tags stored for the active modality's divStore.
     */
    override suspend fun getYellowTagProducts(): List<EnrichedProduct> {
        return userModalityComponent.activeModality?.let {
            productLocalDataSource.getYellowTags(it.divStore)
        } ?: emptyList()
    }

    override suspend fun getFavoriteProducts(): List<EnrichedProduct> {
        return userModalityComponent.activeModality?.let {
            productLocalDataSource.getFavorites(it.divStore)
        } ?: emptyList()
    }

    fun updateYellowTags(products: List<EnrichedProduct>, divStore: String) {
        productLocalDataSource.updateYellowTags(products, divStore)
    }

    fun updateFavorites(products: List<EnrichedProduct>, divStore: String) {
        productLocalDataSource.updateFavorites(products, divStore)
    }

    override fun clearYellowTags() {
        productLocalDataSource.clearYellowTags()
    }

    override fun clearFavorites() {
        productLocalDataSource.clearFavorites()
    }

    override fun getYellowTagsLiveData(): LiveData<List<YellowTagEntity>> =
        productLocalDataSource.getYellowTagsLiveData()

    override fun getFavoritesLiveData(): LiveData<List<FavoritesEntity>> =
        productLocalDataSource.getFavoritesLiveData()

    private fun filterUpcsToFetchFromRemote(
        productsFromCache: List<EnrichedProduct>,
        requestedUpcs: List<String>
    ): List<String> {
        // Compare the product upc with the requested upc to see which ones needs to be fetched
        val upcsFromCache = productsFromCache.map { it.upc }.toSet()
        // Works on a copy so the caller's list is not mutated.
        return requestedUpcs.toMutableList().apply {
            removeAll(upcsFromCache)
        }
    }

    private fun fetchProductsFromRemote(
        requestUpcs: List<String>,
        productRequest: ProductRequest
    ): List<EnrichedProduct> {
        // When every UPC was cached, no network call is made.
        return if (requestUpcs.isNotEmpty()) {
            // Fetched products are stored under the request's divStore rather than the active
            // modality's before they are returned.
            productRemoteDataSource.getProducts(
                productRequest.division,
                productRequest.store,
                productRequest.banner,
                requestUpcs,
                productRequest.additionalInclusions,
                productRequest.includeUnverifiedItems
            ).also { products ->
                updateProductDetails(products, productRequest.divStore)
            }
        } else {
            emptyList()
        }
    }
}
