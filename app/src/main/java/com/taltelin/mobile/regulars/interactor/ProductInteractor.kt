package com.taltelin.mobile.regulars.interactor

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.regulars.data.model.RegularsItem
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Interactor to fetch [EnrichedProduct] from UPCs
 *
 * @property taltelinContext contains user's current context
 * @property executor to execute code off the main thread
 * @property productFetcher to fetch products
 * @property configurationComponent interface for checking feature toggle
 * @property productRepository to fetch EnrichedProducts from local DB
 */
class ProductInteractor @Inject constructor(
    val taltelinContext: TaltelinContext,
    val executor: Executor,
    val configurationComponent: ConfigurationComponent,
    val productFetcher: EnrichedProductFetcher,
    val productRepository: ProductRepository
) {

    /**
     * Fetches products for the given UPCs on the executor and returns at once. The receiver is
     * called from the executor's thread, not the caller's.
     */
    fun execute(
        receiver: Receiver,
        modality: Modality,
        upcs: List<String>,
        regularsItem: RegularsItem?
    ) {
        executor.execute {
            // The toggle is read on every call, so switching it changes the source on the next
            // fetch without rebuilding this interactor.
            val enrichedProducts = if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
                productRepository.getProducts(
                    ProductRequest(
                        upcs = upcs,
                        division = modality.divisionNumber,
                        store = modality.storeNumber,
                        banner = taltelinContext.banner.bannerKey,
                        additionalInclusions = listOf("mostRelevantCoupon")
                    )
                )
            } else {
                productFetcher.getProductsForUpcs(
                    taltelinContext,
                    modality.divisionNumber,
                    modality.storeNumber,
                    taltelinContext.banner.bannerKey,
                    upcs
                )
            }
            // With a regularsItem, only the first product is delivered. If nothing was found, the
            // list overload is called instead, so the receiver can get an empty list even when a
            // regularsItem was passed.
            if (regularsItem != null && enrichedProducts.isNotEmpty()) {
                receiver.update(enrichedProducts[0], regularsItem)
            } else {
                receiver.update(enrichedProducts)
            }
        }
    }

    /**
     * Interface to receive our products when fetched or updated
     */
    interface Receiver {

        /**
         * Updating when both [EnrichedProduct] and [RegularsItem] are fetched
         *
         * @param product is the custom product object
         * @param regularsItem is current [RegularsItem] that is being queried from DB
         */
        fun update(product: EnrichedProduct, regularsItem: RegularsItem)

        /**
         * Updated upon fetching or updating a list of [EnrichedProduct]
         *
         * @param products is a list of [EnrichedProduct]
         */
        fun update(products: List<EnrichedProduct>)
    }
}
