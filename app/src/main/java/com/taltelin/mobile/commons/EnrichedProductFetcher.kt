package com.taltelin.mobile.commons

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.OperationApplicationException
import android.database.Cursor
import android.os.Messenger
import android.os.RemoteException
import android.util.Log

import com.taltelin.mobile.commons.contract.ProductRetriever
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductImage
import com.taltelin.mobile.commons.domains.ProductLocation
import com.taltelin.mobile.commons.service.EnrichedProductCatalogService
import com.taltelin.mobile.commons.service.ProductRefreshEvent
import com.taltelin.mobile.commons.sql.EnrichedProductCursorReader
import com.taltelin.mobile.commons.sql.ProductCatalogCacheSQLSchema
import com.taltelin.mobile.commons.sql.ProductCouponSQLSchema
import com.taltelin.mobile.commons.sql.ProductFulfillmentCursorReader
import com.taltelin.mobile.commons.sql.ProductFulfillmentDetailSQLSchema
import com.taltelin.mobile.commons.sql.ProductFulfillmentSQLSchema
import com.taltelin.mobile.commons.sql.ProductImageCursorReader
import com.taltelin.mobile.commons.sql.ProductImageSQLSchema
import com.taltelin.mobile.commons.sql.ProductLocationCursorReader
import com.taltelin.mobile.commons.sql.ProductLocationSQLSchema
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.CursorIterable
import com.taltelin.mobile.provider.util.CursorReader
import com.taltelin.mobile.service.ServiceEvent
import com.taltelin.mobile.util.app.ApplicationException

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList

import javax.inject.Inject
import javax.inject.Named

import org.apache.commons.lang3.StringUtils

/**
 * Internal fetcher retrieves products
 * from the cache if available, otherwise from a network call to the Enriched Product Catalog
 * Service
 *
 */

open class EnrichedProductFetcher @Inject constructor(
        private val productRetriever: ProductRetriever,
	    @param:Named("feature") private val feature: String,
        @param:Named("isMonetizationEnabled") private val isMonetizationEnabled: Boolean
) {

    /**
     * Bulk update for product monetizations
     * @param context
     * @param products
     */
    private fun updateItemCacheMonetization(context: TaltelinContext,
                                            products: List<EnrichedProduct>,
                                            feature: String) {
        // An empty list skips the content resolver entirely.
        if (products.isNotEmpty()) {
            val operations = ArrayList<ContentProviderOperation>()

            for (product in products) {
                // The existing row for this UPC and feature is always deleted. A product whose
                // monetization details are now null is left with no row rather than a stale one.
                operations.add(deleteItemCacheMonetization(product.upc, feature))
                if (product.monetizationDetails != null) {
                    operations.add(insertItemCacheMonetization(product, feature))
                }
            }

            val contentResolver = context.applicationContext.contentResolver
            try {
                contentResolver.applyBatch(ApplicationContentProvider.getAuthority(), operations)

            } catch (e: RemoteException) {
                Log.e(LOG_TAG, e.message)
            } catch (e: OperationApplicationException) {
                Log.e(LOG_TAG, e.message)
            }

        }
    }

    /**
     * Build insert content provider operation
     * @param product
     * @return
     */
    private fun insertItemCacheMonetization(product: EnrichedProduct, feature: String): ContentProviderOperation {
        return ContentProviderOperation.newInsert(ProductMonetizationSQLSchema.buildUriForProductMonetization()).withValues(
                ProductMonetizationSQLSchema.convertToContentValues(
                        product.getUpc(), product.getMonetizationDetails(), feature))
                .build()
    }

    /**
     * Build delete content provider operation
     * @param upc
     * @param feature
     * @return
     */
    private fun deleteItemCacheMonetization(upc: String, feature: String): ContentProviderOperation {
        return ContentProviderOperation.newDelete(ProductMonetizationSQLSchema.buildUriForProductMonetization())
                .withSelection("productUPC = ? AND feature = ?",
                        arrayOf(upc, feature)
                ).build()
    }

    /**
     * Inclusions that are not returned by default and have to be requested explicitly.
     */
    val nonDefaultInclusions: List<String>
        get() = listOf("mostRelevantCoupon")

    /**
     * Internal call to parse the coupon details for a given product and store them in content
     * provider
     * @param taltelinContext
     * @param products
     */
    private fun updateCouponDetails(taltelinContext: TaltelinContext, products: List<EnrichedProduct>) {
        val operations = ArrayList<ContentProviderOperation>()
        for (product in products) {

            // Each product's coupon rows are replaced: delete by UPC, then insert only if the
            // product has coupon content values. A product without a coupon ends up with none
            // cached.
            operations.add(deleteProductCoupons(product).build())
            operations.addAll(
                    insertProductCoupons(product.couponDetailsAsContentValue)
            )

        }
        // Unlike the other updates, this runs even when the product list is empty.
        try {
            taltelinContext.applicationContext.contentResolver.applyBatch(ApplicationContentProvider.getAuthority(), operations)
        } catch (e: RemoteException) {
            Log.e(EnrichedProductFetcher::class.java.simpleName, e.message)
        } catch (e: OperationApplicationException) {
            Log.e(EnrichedProductFetcher::class.java.simpleName, e.message)
        }

    }

    /**
     * Build content provider operation to insert coupons
     * @param mostRelevantCouponAsContentValue
     * @return
     */
    private fun insertProductCoupons(mostRelevantCouponAsContentValue: ContentValues?): java.util.ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()
        // A null value yields an empty list, so no insert is added for that product.
        if (mostRelevantCouponAsContentValue != null) {
            operations.add(ContentProviderOperation.newInsert(ProductCouponSQLSchema.buildUriForProductCoupon())
                    .withValues(mostRelevantCouponAsContentValue)
                    .build())
        }
        return operations
    }

    /**
     * Build content provider operation for deleting coupon for product
     * @param product
     * @return
     */
    private fun deleteProductCoupons(product: EnrichedProduct): ContentProviderOperation.Builder {
        return ContentProviderOperation.newDelete(ProductCouponSQLSchema.buildUriForProductCoupon()).withSelection(
                "upc= ?", arrayOf(product.getUpc()))
    }

    /**
     * Query cache for all available products and by division and store
     * @param taltelinContext
     * @param productsWeHaveInCache
     * @param divNumber
     * @param storeNumber
     * @return
     */
    private fun queryProducts(taltelinContext: TaltelinContext, productsWeHaveInCache: Set<String>, divNumber: String,
                              storeNumber: String): Cursor? {
        return taltelinContext.applicationContext.contentResolver
                .query(ProductCouponSQLSchema.buildUriForEnrichedCachedItem(divNumber, storeNumber,
                        java.util.ArrayList(productsWeHaveInCache)), null, null, null, null)
    }

    /**
     * Populate products with whatever we got from fetch

     */
    private fun populateProducts(taltelinContext: TaltelinContext, finalProducts: MutableList<EnrichedProduct>, productLocationListMap: HashMap<String, List<ProductLocation>>,
                                 productImageListMap: HashMap<String, List<ProductImage>>, productFulfillmentMap: HashMap<String, List<String>>,
                                 availableProductCursor: Cursor?) {
        if (availableProductCursor != null) {
            availableProductCursor.use { productCursor ->
                for (validProduct in CursorIterable(productCursor, EnrichedProductCursorReader())) {
                    // populate additional product details.
                    updateProductDetails(productLocationListMap, productImageListMap, productFulfillmentMap, validProduct)
                    // Cached products are appended after whatever finalProducts already holds.
                    finalProducts.add(validProduct)
                }
            }
        }
    }

    /**
     * Internal bulk operation to cache the products in content providers
     * @param context
     * @param products
     */
    private fun updateDefaultProductsCache(context: TaltelinContext, products: List<EnrichedProduct>, division: String, store: String) {


        // An empty list posts no refresh event and touches no table.
        if (products.isEmpty()) {
            return
        }
        val productOperations = ArrayList<ContentProviderOperation>()

        // For each product, the old location, image, fulfillment and fulfillment detail rows are
        // deleted before the new ones are inserted, all in the same batch. Reversing the order
        // would delete the rows just inserted.
        for (product in products) {
            // Add basic product details to products table
            productOperations.add(ContentProviderOperation
                    .newInsert(ProductCatalogCacheSQLSchema.buildUriForCachedItem())
                    .withValues(
                            ProductCatalogCacheSQLSchema.convertToContentValues(product)).build())

            // clear product location
            productOperations.add(ContentProviderOperation
                    .newDelete(ProductLocationSQLSchema.buildUriForProductLocation())
                    .withSelection(
                            "upc IN (?) AND division=? AND storeNumber=?"
                            , arrayOf(product.upc, division, store)).build())

            // clear product image
            productOperations.add(ContentProviderOperation
                    .newDelete(ProductImageSQLSchema.buildUriForProductImage())
                    .withSelection("upc=?", arrayOf(product.upc)).build())

            // clear product fulfillment
            productOperations.add(ContentProviderOperation
                    .newDelete(ProductFulfillmentSQLSchema.buildUriForProductFulfillment())
                    .withSelection("upc=? AND division=? AND store=?", arrayOf(product.upc, division, store))
                    .build())

            // clear product fulfillment details
            productOperations.add(ContentProviderOperation
                    .newDelete(ProductFulfillmentDetailSQLSchema.buildUriForProductFulfillmentDetail())
                    .withSelection("upc=? AND division=? AND store=? ", arrayOf(product.upc, division, store))
                    .build())

            // add location list
            if (product.locationList != null
                    && !product.locationList.isEmpty()) {
                val values = buildLocationContentValues(product, division, store)
                for (value in values) {
                    productOperations
                            .add(ContentProviderOperation
                                    .newInsert(
                                            ProductLocationSQLSchema
                                                    .buildUriForProductLocation())
                                    .withValues(
                                            value).build())
                }
            }

            // add image list
            val imageList = ProductImageSQLSchema
                    .convertToContentValues(product)
            if (imageList != null) {
                for (value in imageList) {
                    productOperations
                            .add(ContentProviderOperation
                                    .newInsert(
                                            ProductImageSQLSchema
                                                    .buildUriForProductImage())
                                    .withValues(
                                            value).build())
                }
            }

            // add fulfillment list
            val fulfillmentList = ProductFulfillmentSQLSchema
                    .convertToContentValues(product, division, store)
            if (fulfillmentList != null) {
                for (value in fulfillmentList) {
                    productOperations
                            .add(ContentProviderOperation
                                    .newInsert(
                                            ProductFulfillmentSQLSchema
                                                    .buildUriForProductFulfillment())
                                    .withValues(
                                            value).build())
                }
            }

            // add fulfillment detail
            val fulfillmentDetail = buildFulfillmentDetailContentValues(product, division, store)
            productOperations.add(ContentProviderOperation
                    .newInsert(ProductFulfillmentDetailSQLSchema.buildUriForProductFulfillmentDetail())
                    .withValues(fulfillmentDetail).build())
        }

        try {
            context.applicationContext.contentResolver
                    .applyBatch(
                            ApplicationContentProvider.getAuthority(),
                            productOperations)
            // The refresh event is posted only after the batch applies. On either exception, the
            // stack trace is printed and no event is posted.
            ProductRefreshEvent(ServiceEvent.ServiceResponseType.Success).post()

        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: OperationApplicationException) {
            e.printStackTrace()
        }

    }

    /**
     * Build location list as list of content values
     * @param product
     * @param division
     * @param store
     * @return
     */
    private fun buildLocationContentValues(product: EnrichedProduct, division: String, store: String): List<ContentValues> {
        val iterable = product.locationList
        val values = java.util.ArrayList<ContentValues>()
        var index = 0
        // The running index records each location's position in the product's list, starting at 0.
        // For example, a product with three locations gets rows with indexes 0, 1 and 2.
        for (location in iterable) {
            values.add(ProductLocationSQLSchema.convertToContentValues(division, store, product.upc, location, index))
            ++index
        }
        return values
    }

    /**
     * Build fulfillment detail as a single content values
     * @param product
     * @param division
     * @param store
     * @return
     */
    private fun buildFulfillmentDetailContentValues(product: EnrichedProduct, division: String, store: String): ContentValues {
        return ProductFulfillmentDetailSQLSchema.convertToContentValues(product, store, division)
    }

    /**
     * Get products for given list of upcs.
     *
     * @param taltelinContext application context
     * @param upcs          to retrieve product information
     * @return list of enriched products matching upcs in input
     */
    @JvmOverloads
    fun getProductsForUpcs(taltelinContext: TaltelinContext, divisionNumber: String,
                           storeNumber: String, banner: String, upcs: Collection<String>?,
                           additionalInclusions: List<String> = nonDefaultInclusions,
                           includeUnverifiedItems: Boolean = false): List<EnrichedProduct> {
        if (upcs == null || upcs.isEmpty()) {
            return emptyList()
        }

        // Nulls, duplicates and UPCs not 13 or 14 characters long are dropped here. If every UPC
        // is invalid, no service call or cache query is made and the result is empty.
        val cleanUpcs = HashSet(pullOutInvalidUpcs(upcs))
        val productsWeNeedToFetch = HashSet(cleanUpcs)
        // Check which upcs were cached within the last hour
        val productsWeHaveInCache = getAvailableUpcs(taltelinContext, cleanUpcs, divisionNumber, storeNumber)

        // Filter out what we can get from API

        productsWeNeedToFetch.removeAll(productsWeHaveInCache)
        val productsFromService = fetchProductsFromService(taltelinContext, divisionNumber, storeNumber,
                banner, LinkedList<String>(productsWeNeedToFetch),
                additionalInclusions, includeUnverifiedItems)
        // use additional inclusions
        // to update the cache;
        updateProductsCache(taltelinContext, productsFromService, divisionNumber, storeNumber, additionalInclusions)

        // Result order: service products first, then cached products in cursor order. The input
        // UPC order is not kept.
        val finalProducts = java.util.ArrayList(productsFromService)
        if (!productsWeHaveInCache.isEmpty()) {
            populateCachedProducts(taltelinContext, productsWeHaveInCache, finalProducts, divisionNumber, storeNumber)
        }

        return finalProducts.toList()
    }

    /**Get products for given list of upcs.
     *
     * @param taltelinContext application context
     * @param upcs to retrieve product information
     * @param divisionNumber
     * @param storeNumber
     * @param banner
     * @param additionalInclusions
     * @param includeUnverifiedItems
     * @param modalityId modality to request the products for
     * @return list of enriched products matching upcs in input
     */
    @JvmOverloads
    fun getProductsForUpcsWithModalityId(taltelinContext: TaltelinContext, divisionNumber: String,
                                         storeNumber: String, banner: String, upcs: Collection<String>?,
                                         additionalInclusions: List<String> = nonDefaultInclusions,
                                         includeUnverifiedItems: Boolean = false, modalityId: String): List<EnrichedProduct> {
        if (upcs == null || upcs.isEmpty()) {
            return emptyList()
        }

        val cleanUpcs = HashSet(pullOutInvalidUpcs(upcs))
        val productsWeNeedToFetch = HashSet(cleanUpcs)
        //Check which upcs were cached within the last hour
        val productsWeHaveInCache = getAvailableUpcs(taltelinContext, cleanUpcs, divisionNumber, storeNumber)

        // Same flow as getProductsForUpcs. The only difference is that the modality id is
        // forwarded to the service call.
        productsWeNeedToFetch.removeAll(productsWeHaveInCache)
        val productsFromService = fetchProductsFromService(taltelinContext, divisionNumber, storeNumber, banner,
                LinkedList<String>(productsWeNeedToFetch),
                additionalInclusions, includeUnverifiedItems, modalityId)
        updateProductsCache(taltelinContext, productsFromService, divisionNumber, storeNumber, additionalInclusions)
        val finalProducts = java.util.ArrayList(productsFromService)
        if (!productsWeHaveInCache.isEmpty()) {
            populateCachedProducts(taltelinContext, productsWeHaveInCache, finalProducts, divisionNumber, storeNumber)
        }
        return finalProducts.toList()
    }

    /**
     * Get all products or products for division and store.
     *
     * @param taltelinContext     application context
     * @param divisionNumber
     * @param storeNumber
     * @param additionalInclusions
     * @return
     */
    @JvmOverloads
    open fun getProducts(taltelinContext: TaltelinContext, divisionNumber: String, storeNumber: String,
                         banner: String, additionalInclusions: List<String> = nonDefaultInclusions): List<EnrichedProduct> {

        // This calls fetchProducts directly, not fetchProductsFromService, because the empty UPC
        // list must reach the retriever. fetchProductsFromService would return nothing for an
        // empty list.
        val productsFromService = fetchProducts(taltelinContext, divisionNumber, storeNumber, banner,
                emptyList(), additionalInclusions)
        updateProductsCache(taltelinContext, productsFromService, divisionNumber, storeNumber, additionalInclusions)
        return productsFromService
    }

    /**
     * Refresh the product cache with latest from network.
     *
     * @param taltelinContext     application context
     * @param divisionNumber
     * @param storeNumber
     * @param upcs
     * @param banner
     * @param additionalInclusions
     */
    @JvmOverloads
    fun refreshProductsCache(taltelinContext: TaltelinContext,
                             divisionNumber: String, banner: String,
                             storeNumber: String,
                             upcs: Collection<String>?,
                             additionalInclusions: List<String> = nonDefaultInclusions,
                             includeUnverifiedItems: Boolean = false): List<EnrichedProduct> {
        // Unlike the getters, this always goes to the service for every valid UPC and ignores the
        // one-hour cache window. Note that banner comes before storeNumber in this signature,
        // unlike the other methods.
        if (upcs == null || upcs.isEmpty()) {
            return emptyList()
        }
        val cleanUpcs = HashSet(pullOutInvalidUpcs(upcs))
        val productsFromService = fetchProductsFromService(taltelinContext, divisionNumber, storeNumber, banner,
                ArrayList(cleanUpcs), additionalInclusions, includeUnverifiedItems)
        updateProductsCache(taltelinContext, productsFromService, divisionNumber, storeNumber, additionalInclusions)
        return productsFromService
    }

    /**
     * Get list of valid available upcs for division,store and time
     *
     * @param context
     * @param upcs
     * @param store bound to the division column
     * @param division bound to the store column
     * @return
     */
    private fun getAvailableUpcs(context: TaltelinContext, upcs: Set<String>, store: String, division: String): Set<String> {

        if (upcs.isEmpty()) {
            return emptySet()
        }
        // One hour in milliseconds (60 × 60 × 1000 = 3,600,000). A UPC counts as cached only if
        // its fulfillment detail row was written after this cutoff. That is why
        // updateDefaultProductsCache writes a fulfillment detail row for every product.
        val oneHourAgo = System.currentTimeMillis() - 3600000L
        // Each UPC is placed inside a quoted SQL literal, not bound as an argument, so each single
        // quote is doubled first. A value like a'b becomes 'a''b' and cannot end the literal
        // early.
        val where = " productFulfillmentDetailCache.upc IN ('" + StringUtils.join(upcs.map { it.replace("'", "''") }, "','") + "') AND " +
                "productFulfillmentDetailCache.division =? AND " +
                "productFulfillmentDetailCache.store =? AND " +
                "productFulfillmentDetailCache.cacheTimestamp > $oneHourAgo "

        val productsMapCursor = context.applicationContext.contentResolver.query(
                ProductFulfillmentDetailSQLSchema.buildUriForProductFulfillmentDetail(),
                arrayOf("upc"),
                where, arrayOf(store, division), null)
        if (productsMapCursor != null) {
            return HashSet(
                    CursorHelper.readAllFromCursorAndCloseCursor(productsMapCursor,
                            object : CursorReader<String> {
                                override fun readFromCursor(cursor: Cursor): String {
                                    return cursor.getString(0)
                                }
                            })
            )
        } else {
            // A null cursor is treated as "nothing cached", so every clean UPC is then fetched
            // from the service.
            return HashSet(0)
        }
    }

    /** Get all the enriched products for given list of missing upcs or just return blank list if there is none missing.
     * @param taltelinContext
     * @param divisionNumber
     * @param storeNumber
     * @param banner
     * @param requestUpcs
     * @param additionalInclusions
     * @return
     */
    private fun fetchProductsFromService(taltelinContext: TaltelinContext, divisionNumber: String, storeNumber: String,
                                         banner: String, requestUpcs: List<String>,
                                         additionalInclusions: List<String>, includeUnverifiedItems: Boolean = false,
                                         modalityId: String? = null): List<EnrichedProduct> {
        // An empty request list returns an empty result without a network call. getProducts relies
        // on bypassing this method for its empty-list request.
        return if (requestUpcs.isEmpty()) {
            java.util.ArrayList()
        } else {
            fetchProducts(taltelinContext, divisionNumber, storeNumber, banner, requestUpcs,
                    additionalInclusions, includeUnverifiedItems, modalityId)
        }
    }

    /**
     * Fetch products from the service, using the modality id when one is given.
     * @param taltelinContext
     * @param divisionNumber
     * @param storeNumber
     * @param banner
     * @param requestUpcs
     * @param additionalInclusions
     * @return
     */
    private fun fetchProducts(taltelinContext: TaltelinContext, divisionNumber: String, storeNumber: String,
                              banner: String, requestUpcs: List<String>,
                              additionalInclusions: List<String>, includeUnverifiedItems: Boolean = false,
                              modalityId: String? = null):
            List<EnrichedProduct> {
        try {
            // With a modality id, the modality-aware retriever is tried first. If it returns null,
            // the plain request without the modality is used instead.
            if (modalityId != null) {
                val txnProducts = productRetriever.getProductsWithModalityId(taltelinContext,
                        divisionNumber, storeNumber, banner, requestUpcs, additionalInclusions,
                        includeUnverifiedItems, modalityId)
                if (txnProducts != null) return txnProducts
            }
            return productRetriever.getProducts(taltelinContext, divisionNumber, storeNumber,
                    banner, requestUpcs, additionalInclusions, includeUnverifiedItems)

        } catch (e: ApplicationException) {
            Log.e(EnrichedProductFetcher::class.java.name, "Error while fetching products from service", e)
            return ArrayList()
        }

    }

    /**
     * Populate the products we already have in the cache for given upcs, division
     * and store.
     * @param taltelinContext
     * @param productsWeHaveInCache
     * @param finalProducts
     * @param divisionNumber
     * @param storeNumber
     */
    private fun populateCachedProducts(taltelinContext: TaltelinContext, productsWeHaveInCache: Set<String>, finalProducts: MutableList<EnrichedProduct>, divisionNumber: String, storeNumber: String) {

        // The location, image and fulfillment maps are built before the product cursor is read, so
        // each cached product can be filled in as its row is read.
        val availableLocationMap = getAvailableLocations(taltelinContext, productsWeHaveInCache, divisionNumber,
                storeNumber)
        val availableImageMap = getAvailableImages(taltelinContext, productsWeHaveInCache)
        val availableFulfillmentMap = getAvailableFulfillment(taltelinContext,
                productsWeHaveInCache, divisionNumber, storeNumber)
        val availableProductCursor = queryProducts(taltelinContext, productsWeHaveInCache, divisionNumber,
                storeNumber)
        if (availableProductCursor != null) {
            availableProductCursor.use {
                populateProducts(taltelinContext, finalProducts,
                        availableLocationMap, availableImageMap,
                        availableFulfillmentMap, availableProductCursor)
            }

        }

    }

    /**
     * iterate over enriched products and update with productLocationListMap, productImageListMap and fulfillment map
     * @param productLocationListMap
     * @param productImageListMap
     * @param productFulfillmentMap
     * @param product
     */
    fun updateProductDetails(productLocationListMap: HashMap<String, List<ProductLocation>>,
                             productImageListMap: HashMap<String, List<ProductImage>>,
                             productFulfillmentMap: HashMap<String, List<String>>,
                             product: EnrichedProduct) {
        setProductImageList(productImageListMap, product)
        setLocationList(productLocationListMap, product)
        setFulfillmentOptions(productFulfillmentMap, product)
    }

    /**
     * Set the product's fulfillment options from the map, or an empty list if there are none.
     * @param productFulfillmentMap
     * @param validProduct
     */
    private fun setFulfillmentOptions(productFulfillmentMap: HashMap<String, List<String>>,
                                      validProduct: EnrichedProduct) {

        // A UPC with no cached fulfillment rows gets an empty list, never null.
        val upcFulfillmentOptions = productFulfillmentMap[validProduct.upc]

        if (upcFulfillmentOptions != null) {
            validProduct.fulfillmentOptions = upcFulfillmentOptions
        } else {
            validProduct.fulfillmentOptions = ArrayList()
        }
    }

    /**
     * Set the product locations from the map, or a single empty location if there are none.
     * @param productLocationListMap
     * @param validProduct
     */
    private fun setLocationList(productLocationListMap: HashMap<String, List<ProductLocation>>,
                                validProduct: EnrichedProduct) {
        val upcLocations = productLocationListMap[validProduct.upc]
        // With no cached locations, the product gets one location with all fields empty. Readers
        // of locationList always see at least one entry.
        validProduct.locationList = upcLocations ?: java.util.ArrayList(listOf(ProductLocation("", "", "", "")))

    }

    /**
     * Set the product images in the Enriched product.
     * @param productImageListMap
     * @param validProduct
     */
    private fun setProductImageList(productImageListMap: HashMap<String, List<ProductImage>>,
                                    validProduct: EnrichedProduct) {
        val upcImageList = productImageListMap[validProduct.upc]
        // With no cached images, the product gets one placeholder image carrying its UPC and empty
        // URLs. imageList is never empty after this.
        validProduct.imageList = upcImageList ?: java.util.ArrayList(listOf(ProductImage("", "", validProduct.upc, 0)))

    }

    /**
     * Get all images for given products.
     *
     * @param taltelinContext application context
     * @param upcs
     * @return
     */
    private fun getAvailableImages(taltelinContext: TaltelinContext, upcs: Set<String>): HashMap<String, List<ProductImage>> {

        val productMediaList = HashMap<String, MutableList<ProductImage>>(
                upcs.size)
        // Each UPC becomes its own repeated upcs query parameter on the image URI, not a SQL IN
        // clause.
        val productImageUriBuilder = ProductImageSQLSchema.buildUriForProductImageByUpc()
                .buildUpon()
        for (upc in upcs) {
            productImageUriBuilder.appendQueryParameter("upcs", upc)
        }
        val productImageCursor = taltelinContext.applicationContext
                .contentResolver.query(productImageUriBuilder.build(), arrayOf("upc", "imageRank", "imageUrl", "thumbnailUrl"), null, null,
                null)
        if (productImageCursor != null) {
            productImageCursor.use {
                val cursorIterator = CursorIterable(
                        productImageCursor,
                        ProductImageCursorReader())
                for (productMediaDetails in cursorIterator) {

                    // Rows for one UPC are collected into a single list in cursor order. The first
                    // row for a UPC creates its list.
                    if (productMediaList[productMediaDetails.upc] == null) {
                        productMediaList[productMediaDetails.upc] = ArrayList()
                    }
                    productMediaList[productMediaDetails.upc]?.add(productMediaDetails)
                }
            }
        }
        // The copy exposes the map with read-only List values, matching the declared return type.
        return HashMap(productMediaList)
    }

    /**
     * Get mapping for all upcs to fulfillment options for them.
     *
     * @param taltelinContext
     * @param availableUpcs
     * @param divisionNumber
     * @param storeNumber
     * @return
     */
    private fun getAvailableFulfillment(
            taltelinContext: TaltelinContext,
            availableUpcs: Set<String>,
            divisionNumber: String,
            storeNumber: String): HashMap<String, List<String>> {
        val productFulfillmentMap = HashMap<String, MutableList<String>>(
                availableUpcs.size)
        val productFulfillmentCursor = taltelinContext.applicationContext
                .contentResolver.query(ProductFulfillmentSQLSchema.buildUriForProductFulfillment(),
                arrayOf("upc", "fulfillment"), "upc IN ('" + StringUtils.join(availableUpcs.map { it.replace("'", "''") }, "','")
                + "') AND division=? AND store=? ", arrayOf(divisionNumber, storeNumber),
                null)
        if (productFulfillmentCursor != null) {
            productFulfillmentCursor.use {
                val cursorIterator = CursorIterable(
                        productFulfillmentCursor,
                        ProductFulfillmentCursorReader())
                for (productFulfillmentOption in cursorIterator) {

                    // The reader returns the UPC at index 0 and the fulfillment option at index 1.
                    if (productFulfillmentMap[productFulfillmentOption[0]] == null) {
                        productFulfillmentMap[productFulfillmentOption[0]] = ArrayList()
                    }
                    productFulfillmentMap[productFulfillmentOption[0]]?.add(
                            productFulfillmentOption[1])
                }
            }
        }
        return HashMap(productFulfillmentMap)
    }

    /**
     * Pull out the invalid UPC's( too short or too long).
     *
     * @param listToParse list of upcs to clean up
     * @return list free of invalid upcs
     */
    private fun pullOutInvalidUpcs(listToParse: Collection<String?>): List<String> {
        // The set removes duplicate UPCs before validation. Nulls are dropped by filterNotNull.
        val uniqueUpcs = HashSet(listToParse)
        val result = java.util.ArrayList<String>()
        for (currValue in uniqueUpcs.filterNotNull()) {
            // Keep only the upc's of valid length
            if (currValue.length == 13 || currValue.length == 14) {
                result.add(currValue)
            }
        }
        return result
    }

    /**
     * Get all the locations for given upcs.
     *
     * @param taltelinContext
     * @param upcs
     * @param divisionNumber
     * @param storeNumber
     * @return
     */
    private fun getAvailableLocations(taltelinContext: TaltelinContext, upcs: Set<String>, divisionNumber: String, storeNumber: String): HashMap<String, List<ProductLocation>> {

        val productLocationListMap = HashMap<String, MutableList<ProductLocation>>(
                upcs.size)
        val locationCursor = taltelinContext.applicationContext
                .contentResolver
                .query(ProductLocationSQLSchema.buildUriForProductLocation(), null, "upc IN ('" + StringUtils.join(upcs.map { it.replace("'", "''") }, "','") + "') AND " +
                        "division=? AND " +
                        "storeNumber=?", arrayOf(divisionNumber, storeNumber), null)
        if (locationCursor != null) {
            locationCursor.use {
                val cursorIterator = CursorIterable(
                        locationCursor,
                        ProductLocationCursorReader())
                for (location in cursorIterator) {

                    // The reader yields pairs: first is the UPC, second is the location.
                    if (productLocationListMap[location.first] == null) {
                        productLocationListMap[location.first] = ArrayList()
                    }
                    productLocationListMap[location.first]?.add(location.second)
                }
            }
        }
        return HashMap(productLocationListMap)
    }

    /**Update the products cache with the given list of products.
     * @param taltelinContext
     * @param products
     * @param division
     * @param store
     */
    @JvmOverloads
    fun updateProductsCache(taltelinContext: TaltelinContext, products: List<EnrichedProduct>?, division: String,
                            store: String, additionalInclusions: List<String> = nonDefaultInclusions) {
        // A null product list writes nothing and posts no refresh event.
        if (products != null) {
            updateDefaultProductsCache(taltelinContext, products, division, store)
            // Coupon rows are refreshed only when the request asked for mostRelevantCoupon.
            // Otherwise the existing coupon cache is left untouched.
            if (additionalInclusions.contains("mostRelevantCoupon")) {
                updateCouponDetails(taltelinContext, products)
            }
	        // Monetization rows are written only when the injected flag is set, and they are
	        // tagged with the injected feature.
	        if(isMonetizationEnabled)
		        updateItemCacheMonetization(taltelinContext, products, feature)
        }
    }

    companion object {
        val LOG_TAG: String = EnrichedProductFetcher::class.java.simpleName

        /**
         * Get Products with a given list of upcs.
         *
         * @param taltelinContext  the application context
         * @param divisionNumber the division to use
         * @param storeNumber    the store number to use
         * @param banner         name of banner
         * @param upcs           the upcs to query
         * @param messenger      the messenger to respond through
         */
        @JvmStatic
        fun getProducts(taltelinContext: TaltelinContext, divisionNumber: String,
                        storeNumber: String, banner: String, upcs: ArrayList<String>?,
                        messenger: Messenger?) {
            // A null or empty list starts no service.
            if (upcs == null || upcs.isEmpty()) {
                return
            }

            // This hands the request to the catalog service and returns nothing. Results go back
            // through the messenger, which may be null. Coupons are always requested here.
            taltelinContext.applicationContext.startService(EnrichedProductCatalogService.buildGetEnrichedProductsByUpcsIntent(
                    taltelinContext.applicationContext, messenger,
                    divisionNumber, storeNumber, banner, upcs, arrayListOf("mostRelevantCoupon")))
        }
    }

}
