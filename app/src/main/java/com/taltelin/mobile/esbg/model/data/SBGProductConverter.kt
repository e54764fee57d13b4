/*
 * Moves product data between stored bag items, fetched catalog products, a local product cache and
 * raw barcode scans, producing SbgEnrichedProduct display models and SbgBagItem records.
 * convertProductToSBGProduct and buildProduct rebuild display products from bag items, using the
 * fetched list first and the cache second. The create* methods build products straight from a
 * scan, where WooHoo and Deli barcodes carry their own price. updateBagItemPrices refreshes stored
 * items from fetched products, and buildSbgBagItem turns a display product back into a bag item.
 * Every price synthesized here becomes a single in-store FulfillmentDetail whose regular price
 * fills both price slots, with a 1 to 99 quantity range.
 */
package com.taltelin.mobile.esbg.model.data

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.R
import com.taltelin.mobile.barcode.converter.ConvertAndFilterToCficCode
import com.taltelin.mobile.barcode.converter.model.BarCodeItem
import com.taltelin.mobile.barcode.converter.model.UpcTransformResponseWithCficCode
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.commons.domains.Price
import com.taltelin.mobile.commons.domains.PricingMethod
import com.taltelin.mobile.esbg.model.SbgBagItem
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.model.SbgItemPriceStatus
import com.taltelin.mobile.esbg.model.SbgProductCacheItem
import com.taltelin.mobile.esbg.repository.ExceptionsCacheRepository
import com.taltelin.mobile.esbg.repository.ProductCacheRepository
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.scanner.util.BarcodeSymbology
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter.WooHooOrDeliProduct
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.dm7.barcodescanner.zbar.Result

/**
 * Holds no mutable state of its own; the cache repository supplies offline product lookups, the
 * exceptions repository supplies per-UPC exception counts, and the context supplies strings and
 * the price-may-vary check.
 */
class SBGProductConverter @Inject constructor(
    private val productCacheRepository: ProductCacheRepository,
    private val context: Context,
    private val productExceptionRepository: ExceptionsCacheRepository
) {
    /**
     * Quantity bounds written into every FulfillmentDetail built in this class, whether from a bag
     * item price or from a price read out of a barcode.
     */
    companion object {
        const val productMinQty = 1
        const val productMaxQty = 99
    }

    /**
     * Runs on the IO dispatcher and returns one product per bag item in bag order, even when no
     * fetched product matches. The copy overwrites whatever buildProduct derived with the stored
     * bag values and always sets isCached to true, so a bag item with quantity 3 yields
     * productQuantityInBag 3 whatever the fetched product says.
     */
    suspend fun convertProductToSBGProduct(productsList: List<EnrichedProduct>, bagItems: List<SbgBagItem>): List<SbgEnrichedProduct> = withContext(Dispatchers.IO) {
        bagItems.map { bagItem ->
            buildProduct(bagItem, productsList).copy(
                uniqueUpc = bagItem.uniqueUpc,
                isCached = true,
                productQuantityInBag = bagItem.productQuantityInBag,
                timeAdded = bagItem.timeAdded,
                restrictedItem = bagItem.restrictedItem,
                weightRequiredItem = bagItem.weightRequiredItem,
                weighed = bagItem.isWeighed,
                barcodeSymbology = bagItem.barcodeSymbology,
                rawUpc = bagItem.rawUpc,
                priceStatus = bagItem.priceStatus,
                upc = bagItem.upc,
                hasExceptions = bagItem.hasExceptions,
                wooHooItem = bagItem.wooHooItem,
                deliItem = bagItem.deliItem,
                itemWeight = bagItem.itemWeight,
                mtQuantity = bagItem.isMtQuantity,
                quantityRestrictions = bagItem.isQuantityRestrictions,
                needAttention = bagItem.needAttention
            )
        }
    }

    /**
     * Builds an SbgEnrichedProduct from a SbgBagItem and a list of products.
     * If the product isn't found in productsList, it creates a new EnrichedProduct from the bagItem and the cached item.
     */
    internal suspend fun buildProduct(
        bagItem: SbgBagItem,
        productsList: List<EnrichedProduct>
    ): SbgEnrichedProduct {
        // Matches on exact UPC equality; if productsList holds the same UPC twice, only the first
        // one is used.
        val fetchedProduct = productsList.find { it.upc == bagItem.upc }

        // The fetched product is changed in place, so the instance inside productsList keeps the
        // bag item's fulfillment details after this call returns.
        if (fetchedProduct != null) {
            if (bagItem.isWooHooOrDeli()) {
                fetchedProduct.fulfillmentDetails = bagItem.getFulfilmentDetailsFromBagItem()
            }
            // Runs after the WooHoo/Deli branch, so when both flags are set this list replaces the
            // earlier one; both hold the same single in-store detail.
            if (bagItem.isMtQuantity) {
                fetchedProduct.fulfillmentDetails = listOf(
                    FulfillmentDetail(
                        ModalityType.IN_STORE,
                        null,
                        Price(
                            bagItem.regularUnitPrice,
                            bagItem.regularUnitPrice,
                            null,
                            null,
                            null
                        ),
                        productMinQty,
                        productMaxQty
                    )
                )
            }
            // A fetched product is treated as already priced, whatever priceStatus the bag item
            // holds.
            return SbgEnrichedProduct(
                fetchedProduct,
                needsPricing = false,
                quantityRestrictions = bagItem.isQuantityRestrictions
            )
        }

        // Cache lookup for an unmatched UPC; on a hit the cached UPC and description are used, on
        // a miss the bag item's own UPC and description are used.
        val cachedItem = fetchPopularCachedProduct(bagItem.upc)
        val product = EnrichedProduct()
        if (cachedItem != null) {
            product.upc = cachedItem.upc
            product.title = cachedItem.description
            if (bagItem.isWooHooOrDeli()) {
                product.fulfillmentDetails = bagItem.getFulfilmentDetailsFromBagItem()
            }
        } else {
            product.upc = bagItem.upc
            product.title = bagItem.description
            if (bagItem.isWooHooOrDeli()) {
                product.fulfillmentDetails = bagItem.getFulfilmentDetailsFromBagItem()
            }
        }
        // WooHoo and Deli items never need pricing because their price comes from the barcode; for
        // example, a Deli item stored as NEEDS_PRICED still gives false here, while a plain item
        // with that status gives true.
        val needsPriceCheck = bagItem.isWooHooOrDeli().not() && bagItem.priceStatus == SbgItemPriceStatus.NEEDS_PRICED
        val quantityRestrictions = bagItem.isQuantityRestrictions
        return SbgEnrichedProduct(
            productToDisplay = product,
            needsPricing = needsPriceCheck,
            quantityRestrictions = quantityRestrictions
        )
    }

    /**
     * True when either flag is set; both are read from the stored bag item, not from a fresh scan.
     */
    private fun SbgBagItem.isWooHooOrDeli() = this.wooHooItem || this.deliItem

    /**
     * Uses the bag item's stored regularUnitPrice as both price values of the single in-store
     * detail.
     */
    private fun SbgBagItem.getFulfilmentDetailsFromBagItem(): List<FulfillmentDetail> {
        return listOf(
            FulfillmentDetail(
                ModalityType.IN_STORE,
                null,
                Price(
                    regularUnitPrice,
                    regularUnitPrice,
                    null,
                    null,
                    null
                ),
                productMinQty,
                productMaxQty
            )
        )
    }

    /**
     * Create SbgEnrichedProduct based on the given barcode data and enriched product
     */
    fun createSbgProduct(
        enrichedProduct: EnrichedProduct,
        upcValue: String,
        upcType: String,
        rawUpcValue: String,
        weighed: Boolean = false,
        weight: Double = 0.0,
        productPrice: Double = 0.0,
        isMtQuantity: Boolean = false
    ): SbgEnrichedProduct {
        // Always marks the result PRICED. Restriction is true for age-restricted or alcohol
        // products, and weight is required only when the product is sold by weight.
        return SbgEnrichedProduct(
            productToDisplay = enrichedProduct,
            uniqueUpc = upcValue,
            productPrice = productPrice,
            hasExceptions = enrichedProduct.isProductRestrictedAtStoreLevel,
            restrictedItem = enrichedProduct.isAgeRestricted || enrichedProduct.isAlcohol,
            weightRequiredItem = enrichedProduct.soldByMethod == PricingMethod.WEIGHT,
            weighed = weighed,
            barcodeSymbology = upcType,
            rawUpc = rawUpcValue,
            priceStatus = SbgItemPriceStatus.PRICED,
            itemWeight = weight,
            mtQuantity = isMtQuantity
        )
    }

    /**
     * Used when no fetched product is available; the result is always flagged needsPricing.
     */
    suspend fun createOfflineSbgProduct(
        upcValue: String,
        rawUpcValue: String
    ): SbgEnrichedProduct {
        val cachedItem = productCacheRepository.getCachedItemByUPC(upcValue)
        val product = EnrichedProduct()
        product.upc = cachedItem?.upc ?: upcValue
        // With no cache hit, the scanned UPC string itself becomes the title.
        product.title = cachedItem?.description ?: upcValue

        return SbgEnrichedProduct(
            productToDisplay = product,
            uniqueUpc = upcValue,
            rawUpc = rawUpcValue,
            needsPricing = true
        )
    }

    /**
     * Builds a product for a barcode that embeds its price. A passed product is modified in place:
     * its fulfillment details are replaced, and its title becomes the deal label if it fails
     * productIsValid. With no product, a new one uses the converted cfic code as UPC and the deal
     * label as title.
     */
    fun createWooHooOrDeliSbgProduct(
        enrichedProduct: EnrichedProduct?,
        result: Result
    ): SbgEnrichedProduct {
        // The symbology name in the pair's second value is stored as the product's barcode
        // symbology.
        val upcFormatPair = getDigitalSupportiveBarcode(result)
        val (fulfillmentDetails, productPrice) = result.getFulfillmentDetailsFromScanResult()

        val productToDisplay: EnrichedProduct = if (enrichedProduct != null) {
            enrichedProduct.apply {
                this.fulfillmentDetails = fulfillmentDetails
                if (!productIsValid()) {
                    this.title = context.getString(R.string.sbg_woo_hoo_deal_label)
                }
            }
        } else {
            // In case the product was not found
            EnrichedProduct().apply {
                upc = upcFormatPair.first.cficcode
                title = context.getString(R.string.sbg_woo_hoo_deal_label)
                this.fulfillmentDetails = fulfillmentDetails
            }
        }

        // Both flags compare one classification against different values, so at most one of them
        // is true.
        val isWooHoo = BarcodeSymbologyConverter.isWooHooOrDeli(result) == WooHooOrDeliProduct.WooHoo
        val isDeli = BarcodeSymbologyConverter.isWooHooOrDeli(result) == WooHooOrDeliProduct.Deli
        // A random UUID is appended to the raw contents so that scanning the same barcode twice
        // gives two distinct bag entries.
        return SbgEnrichedProduct(
            productToDisplay = productToDisplay,
            uniqueUpc = result.contents + UUID.randomUUID(),
            productPrice = productPrice,
            barcodeSymbology = upcFormatPair.second,
            rawUpc = result.contents,
            wooHooItem = isWooHoo,
            deliItem = isDeli
        )
    }

    private fun Result.getFulfillmentDetailsFromScanResult(): Pair<List<FulfillmentDetail>, Double> {
        // Reads the price encoded in the scanned contents, using the barcode format to decide how
        // to decode it; the same value is returned as productPrice and used for both price values
        // of the detail.
        val productPrice = BarcodeSymbologyConverter.extractProductPriceFromBarcode(this.contents, this.barcodeFormat)

        return Pair(
            listOf(
                FulfillmentDetail(
                    ModalityType.IN_STORE,
                    null,
                    Price(
                        productPrice,
                        productPrice,
                        null,
                        null,
                        null
                    ),
                    productMinQty,
                    productMaxQty
                )
            ),
            productPrice
        )
    }

    /**
     * fetches a cached item from ProductCacheRepository.
     */
    internal suspend fun fetchPopularCachedProduct(upc: String): SbgProductCacheItem? {
        // Returns null when the cache has no entry for the UPC, which sends buildProduct down its
        // bag-item fallback.
        return productCacheRepository.getCachedItemByUPC(upc)
    }

    /**
     *  This method is to update the bagItems to corresponding products in the List<SbgBagItem>
     *  from products of the List<EnrichedProduct>
     *  If a matched product is not valid, the price status is updated as ERROR
     *  Bag items without a matched product are left out of the result
     */
    suspend fun updateBagItemPrices(
        bagItems: List<SbgBagItem>,
        fetchedProducts: List<EnrichedProduct>
    ): List<SbgBagItem> {
        // mapNotNull drops unmatched bag items, so the result can be shorter than bagItems; the
        // remaining items keep their order.
        return bagItems.mapNotNull { bagItem ->
            val productFetchedFromInfo = fetchedProducts.find { it.upc == bagItem.upc }
            if (productFetchedFromInfo != null) {
                // Apply changes only that we need from the product
                if (productFetchedFromInfo.productIsValid()) {
                    // Any exception count above zero marks the item as having exceptions,
                    // replacing the stored flag.
                    val exceptionFromRoom = productExceptionRepository.getCountByUpc(productFetchedFromInfo.upc)
                    bagItem.copy(
                        regularUnitPrice = productFetchedFromInfo.getRegularUnitPriceValue(ModalityType.IN_STORE).toDouble(),
                        promoUnitPrice = productFetchedFromInfo.getPromoUnitPriceValue(ModalityType.IN_STORE).toDouble(),
                        hasExceptions = exceptionFromRoom > 0,
                        restrictedItem = productFetchedFromInfo.isAgeRestricted || productFetchedFromInfo.isAlcohol,
                        weightRequiredItem = productFetchedFromInfo.soldByMethod == PricingMethod.WEIGHT,
                        priceStatus = if (productFetchedFromInfo.hasRegularPrice(ModalityType.IN_STORE)) SbgItemPriceStatus.PRICED else SbgItemPriceStatus.ERROR
                    )
                } else {
                    // When product is not valid, we mark the item price as error
                    bagItem.copy(priceStatus = SbgItemPriceStatus.ERROR)
                }
            } else {
                null
            }
        }
    }

    /**
     * Create SbgBagItem from SbgEnrichedProduct item and modality
     */
    fun buildSbgBagItem(product: SbgEnrichedProduct, modality: Modality?): SbgBagItem {
        // Missing unique or raw barcode values are stored as empty strings rather than null.
        val uniqueUpc: String = product.productUniqueUpc ?: ""
        val rawUpc: String = product.rawBarcodeData ?: ""
        val upc: String = product.upc
        // WooHoo items keep their title, which may be the deal label set at scan time, instead of
        // the display title.
        val title: String = if (product.isWooHoo) product.title else product.displayTitle
        val quantity: Int = product.productQuantityInBag

        val regularPrice: Double = product.getRegularUnitPriceValue(ModalityType.IN_STORE).toDouble()
        val promoPrice: Double = product.getPromoUnitPriceValue(ModalityType.IN_STORE).toDouble()
        val hasExceptions: Boolean = product.hasExceptions
        val isAgeRestricted: Boolean = product.restrictedItem
        // WooHoo and Deli items never require weighing because their barcode already carries the
        // price.
        val isWeightRequired: Boolean = if (product.isWooHoo || product.isDeli) false else product.weightRequiredItem
        val isWeighed: Boolean = product.isWeighed
        val barcodeSymbology: String = product.barcodeSymbology
        val timeAdded: Long = product.timeAdded
        // Without a modality, division and store numbers are stored as empty strings.
        val divisionNumber: String = modality?.divisionNumber ?: ""
        val storeNumber: String = modality?.storeNumber ?: ""
        // Only a cached product with no in-store regular price is stored as NEEDS_PRICED;
        // buildProduct later reads this status to set needsPricing on non-WooHoo/Deli items.
        val priceStatus = if (!product.hasRegularPrice(ModalityType.IN_STORE) && product.isCached) {
            SbgItemPriceStatus.NEEDS_PRICED
        } else {
            SbgItemPriceStatus.PRICED
        }
        val isWooHoo = product.isWooHoo
        val isDeli = product.isDeli
        val weight = product.weight
        val isMtQuantity = product.isMtQuantity
        val isQuantityRestrictions = product.isQuantityRestrictions
        val needAttention = isAttentionNeeded(product)

        // The first fifteen arguments are positional, so their order must match the SbgBagItem
        // constructor's parameter order.
        return SbgBagItem(
            uniqueUpc,
            rawUpc,
            upc,
            title,
            quantity,
            regularPrice,
            promoPrice,
            hasExceptions,
            isAgeRestricted,
            isWeightRequired,
            isWeighed,
            barcodeSymbology,
            timeAdded,
            divisionNumber,
            storeNumber,
            priceStatus = priceStatus,
            wooHooItem = isWooHoo,
            deliItem = isDeli,
            itemWeight = weight,
            mtQuantity = isMtQuantity,
            quantityRestrictions = isQuantityRestrictions,
            needAttention = needAttention
        )
    }

    @VisibleForTesting
    fun isAttentionNeeded(product: SbgEnrichedProduct): Boolean {
        // Any single condition is enough. The weight check covers only plain items sold by weight
        // that are not yet weighed; for example, an unweighed Deli item sold by weight, with no
        // other flag set, returns false.
        return if (product.let { it.weightRequiredItem && !it.isDeli && !it.isWooHoo && !it.isWeighed } ||
            product.restrictedItem ||
            product.isCached ||
            product.hasExceptions ||
            product.isPriceMayVary(context, product.getRegularDisplayPrice(ModalityType.IN_STORE)) ||
            product.isGiftCard
        ) {
            true
        } else {
            false
        }
    }

    // Return the Pair<CficCode response, barcode symbology name>
    fun getDigitalSupportiveBarcode(result: Result): Pair<UpcTransformResponseWithCficCode, String> {
        // Classifies the scan's symbology first, then passes the raw contents and that symbology
        // name to the cfic code conversion; the name is also returned as the pair's second value.
        val symbology: BarcodeSymbology = BarcodeSymbologyConverter.convert(result)
        return ConvertAndFilterToCficCode.convertToCficCode(BarCodeItem(result.contents, symbology.name)) to symbology.name
    }
}
