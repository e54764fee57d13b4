package com.taltelin.mobile.esbg.repository

import com.taltelin.mobile.esbg.model.SbgProductCacheItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The popular-products cache: filled once from the bundled file, then read by UPC when a scanned
 * product cannot be fetched.
 */
class ProductCacheRepository @Inject constructor(
    private val productCacheItemDAO: SbgProductCacheItemDAO,
    private val loadProductCacheFromFileUseCase: LoadProductCacheFromFileUseCase
) {
    suspend fun loadProductCache() = withContext(Dispatchers.IO) {
        if (productCacheItemDAO.getCount() == 0) {
            productCacheItemDAO.insertAll(loadProductCacheFromFileUseCase())
        }
    }

    suspend fun getCachedItemByUPC(upc: String): SbgProductCacheItem? = withContext(Dispatchers.IO) {
        productCacheItemDAO.getItemByUpc(upc)
    }
}
