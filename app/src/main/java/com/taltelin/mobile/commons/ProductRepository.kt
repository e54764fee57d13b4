/*
 * Declares access to product data: loading enriched products for a request, updating product
 * details with or without a store, and two matching sets of calls for favorites and yellow tags.
 * Each set syncs by banner and reports through a callback, clears local data, exposes LiveData of
 * stored entities, and loads the matching products.
 */
package com.taltelin.mobile.commons

import androidx.lifecycle.LiveData
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.data.entity.FavoritesEntity
import com.taltelin.mobile.commons.data.entity.YellowTagEntity
import com.taltelin.mobile.commons.domains.EnrichedProduct

interface ProductRepository {
    fun getProducts(productRequest: ProductRequest): List<EnrichedProduct>
    /**
     * Returns null when no single product comes back for the request.
     */
    fun getProduct(productRequest: ProductRequest): EnrichedProduct?
    fun updateProductDetails(products: List<EnrichedProduct>, divStore: String)
    fun updateProductDetails(products: List<EnrichedProduct>)
    fun syncFavoriteItems(banner: String, onComplete: (Boolean) -> Unit)
    fun clearFavorites()
    fun getFavoritesLiveData(): LiveData<List<FavoritesEntity>>
    /**
     * May return null instead of a list, so callers must handle both null and empty.
     */
    suspend fun getFavoriteProducts(): List<EnrichedProduct>?
    fun syncYellowTags(banner: String, onComplete: (Boolean) -> Unit)
    fun clearYellowTags()
    fun getYellowTagsLiveData(): LiveData<List<YellowTagEntity>>
    suspend fun getYellowTagProducts(): List<EnrichedProduct>?
}
