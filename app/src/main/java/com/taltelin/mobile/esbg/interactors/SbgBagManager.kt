/*
 * Handles the Scan, Bag & Go bag kept in SbgBagItemDAO. A scan becomes a product through the
 * converter and the product repository, and adds, updates and removals write or delete rows. Reads
 * rebuild products from the rows by fetching the bag's UPCs from the product repository again.
 * Blocking DAO and network work runs on Dispatchers.IO. Adds and updates post a quantity-limit
 * flag that observers watch. Totals and point-of-sale requests are computed from the rebuilt
 * products. A session id in preferences ties the bag to a shopping session, which is reset when it
 * is missing or the oldest row is more than four hours old.
 */
package com.taltelin.mobile.esbg.interactors

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.Barcode
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceRequest
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCORequest
import com.taltelin.mobile.checkout.domain.PosPriceInfo
import com.taltelin.mobile.checkout.domain.PosSubOrderItem
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.esbg.model.SbgBagItem
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.model.data.SBGProductConverter
import com.taltelin.mobile.esbg.repository.SbgBagItemDAO
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter.WooHooOrDeliProduct
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.dm7.barcodescanner.zbar.Result

/**
 * The Scan, Bag & Go bag: turns scans into products, keeps the bag on disk, prices it and builds
 * the requests the lane and the payment need.
 */
class SbgBagManager @Inject constructor(
    private val context: Context,
    private val bagItemDAO: SbgBagItemDAO,
    private val sbgProductConverter: SBGProductConverter,
    private val productRepository: ProductRepository,
    private val userModalityManager: UserModalityManager,
    private val taltelinBanner: TaltelinBanner,
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val customerProfileRepository: CustomerProfileRepository,
    private val configurationComponent: ConfigurationComponent
) {

    /**
     * Whether a quantity limit is hit; [initialAdd] tells a first add from a change in the bag.
     */
    data class SbgQuantityErrorData(
        val hasError: Boolean,
        val initialAdd: Boolean = false
    )

    /**
     * A sealed result lets callers handle found and not found with an exhaustive when, with no
     * null.
     */
    sealed class SbgProductResponse {
        data class SbgProductFound(val product: SbgEnrichedProduct) : SbgProductResponse()
        object SbgProductNotFound : SbgProductResponse()
    }

    /**
     * Written with postValue from IO threads; observers get the value on the main thread, and
     * rapid posts may merge into the last one.
     */
    private val quantityRestriction = MutableLiveData<SbgQuantityErrorData>()
    val hasQuantityRestrictionLiveData: LiveData<SbgQuantityErrorData> = quantityRestriction

    /** The bag rows, newest first, as they change on disk. */
    val bagLiveData: LiveData<List<SbgBagItem>> by lazy { bagItemDAO.getAllItemsLiveData() }

    /**
     * True only when accessibility and touch exploration are both on; a missing service gives
     * false.
     */
    val isTalkBackEnabled: Boolean
        get() = (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
            ?.let { it.isEnabled && it.isTouchExplorationEnabled } ?: false

    fun isTaltelinPayEnabled(): Boolean =
        configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY)

    fun getSessionId(): String = sbgCurrentSessionPreferences.getShoppingSessionId()

    suspend fun getAllItemsFromRepo(): List<SbgBagItem> = withContext(Dispatchers.IO) { bagItemDAO.getAllItems() }

    /**
     * Counts units, not rows: rows with quantities 3 and 1 give 4.
     */
    suspend fun getBagItemCount(): Int = withContext(Dispatchers.IO) {
        bagItemDAO.getAllItems().sumOf { it.productQuantityInBag }
    }

    /**
     * Looks the scanned barcode up. WooHoo and deli labels carry their price; a lookup that fails
     * while the product is in the offline cache gives a product that needs pricing.
     */
    suspend fun createSbgProduct(result: Result, hasToledoScale: Boolean): SbgProductResponse = withContext(Dispatchers.IO) {
        try {
            // Gives the decoded code and its symbology; the code's cficcode is the UPC used for
            // the look-up.
            val (cficResponse, symbology) = sbgProductConverter.getDigitalSupportiveBarcode(result)
            val upc = cficResponse.cficcode
            val product = fetchProduct(upc)
            val wooHooOrDeli = BarcodeSymbologyConverter.isWooHooOrDeli(result)
            // The branch order matters: WooHoo and deli labels win even when the look-up returned
            // null, a null product is handled before the scale check, and only plain scans merge
            // with the bag.
            val sbgProduct = when {
                wooHooOrDeli == WooHooOrDeliProduct.WooHoo || wooHooOrDeli == WooHooOrDeliProduct.Deli ->
                    sbgProductConverter.createWooHooOrDeliSbgProduct(product, result)
                product == null -> {
                    val offline = sbgProductConverter.createOfflineSbgProduct(upc, result.contents)
                    // The offline product is built first but returned only when the UPC is in the
                    // popular cache; otherwise the result is null and becomes not found.
                    if (sbgProductConverter.fetchPopularCachedProduct(upc) != null) offline else null
                }
                // Appending a random UUID gives each scale scan its own bag line, so it never
                // merges with an earlier one.
                BarcodeSymbologyConverter.isToledoScale(result, hasToledoScale) -> {
                    // A weigh-required label takes its weight from the barcode with price 0.0; any
                    // other scale label gets weight 0.0, the price from the barcode, and
                    // isMtQuantity set.
                    val weighed = BarcodeSymbologyConverter.isToledoWeighRequired(result)
                    sbgProductConverter.createSbgProduct(
                        enrichedProduct = product,
                        upcValue = result.contents + UUID.randomUUID(),
                        upcType = symbology,
                        rawUpcValue = result.contents,
                        weighed = weighed,
                        weight = if (weighed) BarcodeSymbologyConverter.extractToledoWeight(result.contents) else 0.0,
                        productPrice = if (weighed) 0.0 else BarcodeSymbologyConverter.extractToledoPrice(result.contents),
                        isMtQuantity = !weighed
                    )
                }
                else -> withBagState(
                    sbgProductConverter.createSbgProduct(
                        enrichedProduct = product,
                        upcValue = upc,
                        upcType = symbology,
                        rawUpcValue = result.contents
                    )
                )
            }
            // A null product from any branch becomes SbgProductNotFound.
            sbgProduct?.let { SbgProductResponse.SbgProductFound(it) } ?: SbgProductResponse.SbgProductNotFound
        } catch (e: RuntimeException) {
            SbgProductResponse.SbgProductNotFound
        }
    }

    /** A plain product already in the bag carries its line (id, quantity) along. */
    private suspend fun withBagState(product: SbgEnrichedProduct): SbgEnrichedProduct {
        // Weight-required items always start a new line and are never merged.
        if (product.weightRequiredItem) return product
        // Matches only plain rows with the same UPC, so a rescan takes that line's id, count and
        // time rather than starting a new line; the count is carried, not raised.
        val line = bagItemDAO.getAllItems().firstOrNull { it.upc == product.upc && !it.wooHooItem && !it.deliItem }
            ?: return product
        return product.copy(
            uniqueUpc = line.uniqueUpc,
            productQuantityInBag = line.productQuantityInBag,
            timeAdded = line.timeAdded,
            inBag = true
        )
    }

    /**
     * Blocks on the repository, so callers reach it from inside an IO context.
     */
    private fun fetchProduct(upc: String): EnrichedProduct? {
        // With no active modality there is no store to ask, so the scan falls to the null-product
        // branch.
        val modality = userModalityManager.activeModality ?: return null
        return try {
            productRepository.getProduct(
                ProductRequest(
                    upc,
                    modality.divisionNumber,
                    modality.storeNumber,
                    taltelinBanner.bannerKey,
                    arrayListOf("mostRelevantCoupon")
                )
            )
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun fetchProducts(upcs: List<String>): List<EnrichedProduct> {
        val modality = userModalityManager.activeModality ?: return emptyList()
        // An empty list returns early, without a request.
        if (upcs.isEmpty()) return emptyList()
        return try {
            productRepository.getProducts(
                ProductRequest(upcs, modality.divisionNumber, modality.storeNumber, taltelinBanner.bannerKey)
            )
        } catch (e: RuntimeException) {
            emptyList()
        }
    }

    /** The bag rows as products (all marked in bag). */
    suspend fun buildEnrichedProducts(items: List<SbgBagItem>): List<SbgEnrichedProduct> = withContext(Dispatchers.IO) {
        // distinct fetches a UPC once even when several rows share it.
        val products = fetchProducts(items.map { it.upc }.distinct())
        sbgProductConverter.convertProductToSBGProduct(products, items).map { it.copy(inBag = true) }
    }

    suspend fun buildBagItems(): List<SbgEnrichedProduct> = buildEnrichedProducts(getAllItemsFromRepo())

    /** Prices the rows scanned offline (NEEDS_PRICED) now that the network is back. */
    suspend fun fetchNeededPrices() = withContext(Dispatchers.IO) {
        // Only rows still marked NEEDS_PRICED are repriced; with none, no request is made.
        val needPrice = bagItemDAO.getAllItems().filter { it.priceStatus == com.taltelin.mobile.esbg.model.SbgItemPriceStatus.NEEDS_PRICED }
        if (needPrice.isNotEmpty()) {
            val products = fetchProducts(needPrice.map { it.upc }.distinct())
            bagItemDAO.insertAll(sbgProductConverter.updateBagItemPrices(needPrice, products))
        }
    }

    /**
     * Selects weight-required items that are not yet weighed; WooHoo and deli items are left out
     * because their labels carry the price.
     */
    suspend fun getUnweighedBagItems(): List<SbgEnrichedProduct> =
        buildBagItems().filter { it.weightRequiredItem && !it.isWeighed && !it.isWooHoo && !it.isDeli }

    suspend fun getRestrictedQuantityProducts(): List<SbgEnrichedProduct> =
        buildBagItems().filter { it.isQuantityRestrictions || isOverMaximum(it) }

    private fun isOverMaximum(product: SbgEnrichedProduct): Boolean {
        // A null or non-positive maximum means no limit. For example, with a maximum of 4, a
        // quantity of 5 is over it and 4 is not.
        val maximum = product.getMaximumOrderQuantity(ModalityType.IN_STORE) ?: return false
        return maximum > 0 && product.productQuantityInBag > maximum
    }

    suspend fun addProductToBag(product: SbgEnrichedProduct) = withContext(Dispatchers.IO) {
        // An existing unique id is reused; without one, UPC plus a random UUID starts a new line.
        // timeAdded is always reset to now, which restarts the expiry clock for that row.
        val line = product.copy(
            uniqueUpc = product.productUniqueUpc ?: (product.upc + UUID.randomUUID()),
            timeAdded = System.currentTimeMillis()
        )
        bagItemDAO.insert(sbgProductConverter.buildSbgBagItem(line, userModalityManager.activeModality))
        // initialAdd lets observers tell a first add from a change made in the bag.
        quantityRestriction.postValue(SbgQuantityErrorData(isOverMaximum(line), initialAdd = true))
    }

    suspend fun updateItem(product: SbgEnrichedProduct) = withContext(Dispatchers.IO) {
        // Keeps the product's own unique id and timeAdded, unlike addProductToBag.
        bagItemDAO.insert(sbgProductConverter.buildSbgBagItem(product, userModalityManager.activeModality))
        quantityRestriction.postValue(SbgQuantityErrorData(isOverMaximum(product)))
    }

    suspend fun removeItemFromBag(product: SbgEnrichedProduct) = withContext(Dispatchers.IO) {
        // A product without a unique id deletes nothing.
        product.productUniqueUpc?.let { bagItemDAO.deleteByUniqueUpc(it) }
    }

    /**
     * Empties the bag; [clearSession] also forgets the shopping session (after paying or moving
     * to a lane).
     */
    suspend fun deleteAllItemsFromBagRepository(clearSession: Boolean) = withContext(Dispatchers.IO) {
        bagItemDAO.deleteAll()
        if (clearSession) {
            sbgCurrentSessionPreferences.clearSBGShoppingSessionData()
        }
    }

    /** Starts a session (empty bag) when none exists or the bag has expired. */
    suspend fun checkIfShoppingBagExists(clearSession: Boolean) {
        // A new session is created after the wipe even when clearSession is false; its store id is
        // null when no modality is active.
        if (!sbgCurrentSessionPreferences.doesShoppingSessionIdExist() || areBagItemsExpired()) {
            deleteAllItemsFromBagRepository(clearSession)
            sbgCurrentSessionPreferences.createNewShoppingSession(userModalityManager.activeModality?.storeId?.toString())
        }
    }

    /** True when the oldest bag row is older than [BAG_EXPIRY_MILLIS]. */
    suspend fun areBagItemsExpired(): Boolean = withContext(Dispatchers.IO) {
        // An empty bag has no oldest row, so it is never expired.
        val oldest = bagItemDAO.getAllItems().minOfOrNull { it.timeAdded } ?: return@withContext false
        // The comparison is strict: a row added at 10:00 expires at 14:30 but not at exactly
        // 14:00.
        System.currentTimeMillis() - oldest > BAG_EXPIRY_MILLIS
    }

    /** The estimated bag total ("$12.34"): unit price times quantity, or times weight for weighed items. */
    fun calculateSbgBagEstimatedTotal(bagItems: List<SbgEnrichedProduct>): String {
        val total = bagItems.sumOf { lineTotal(it) }
        // Locale.US keeps the decimal point a dot. For example, 2.50 × 3 plus 1.99 × 2.0 lb gives
        // "$11.48".
        return String.format(Locale.US, "$%.2f", total)
    }

    suspend fun getSbgBagEstimatedTotal(): String = calculateSbgBagEstimatedTotal(buildBagItems())

    private fun lineTotal(product: SbgEnrichedProduct): Double {
        val unit = product.getPromoUnitPriceOrRegularUnitPrice(ModalityType.IN_STORE).toDouble()
        // A weight-required item that has not been weighed is still priced by its count.
        return if (product.weightRequiredItem && product.isWeighed) unit * product.weight else unit * product.productQuantityInBag
    }

    /**
     * Each request calls buildBagItems, which fetches the bag's products again.
     */
    suspend fun createBagRequest(sessionId: String): InstorePosFinalPriceRequest =
        InstorePosFinalPriceRequest(buildPosItems(), sessionId, loyaltyId())

    suspend fun createTransferToScoRequest(sessionId: String, terminalId: String): InstorePosTransferSCORequest =
        InstorePosTransferSCORequest(buildPosItems(), sessionId, loyaltyId(), terminalId)

    private suspend fun loyaltyId(): String = withContext(Dispatchers.IO) {
        // With no active profile the loyalty id is sent as an empty string.
        customerProfileRepository.getActiveProfile()?.loyaltyCardNumber.orEmpty()
    }

    private suspend fun buildPosItems(): List<PosSubOrderItem> = buildBagItems().map { product ->
        val byWeight = product.weightRequiredItem && product.isWeighed
        PosSubOrderItem(
            description = product.title,
            itemCategory = product.primaryCategoryName.orEmpty(),
            priceInfo = PosPriceInfo(
                product.getPromoUnitPriceValue(ModalityType.IN_STORE).takeIf { it.signum() > 0 }?.toPlainString(),
                product.getRegularUnitPriceValue(ModalityType.IN_STORE).toPlainString()
            ),
            quantity = if (byWeight) product.weight else product.productQuantityInBag.toDouble(),
            upc = product.upc,
            barcode = Barcode(product.rawBarcodeData ?: product.upc, product.barcodeSymbology),
            isByWeight = byWeight,
            isByQuantity = !byWeight
        )
    }

    companion object {
        /** A bag left for four hours is dropped. */
        const val BAG_EXPIRY_MILLIS = 4L * 60 * 60 * 1000

        /** Whether the scale onboarding dialog was shown in this process; it is shown once. */
        var scaleOnBoardingShown = false
    }
}
