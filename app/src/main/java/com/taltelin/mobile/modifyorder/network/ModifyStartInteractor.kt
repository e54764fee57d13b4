/*
 * Starts modifying an order and, on success, rebuilds the modifiable cart with product details.
 * startModification calls the start endpoint and sends a successful body to updateProductCache.
 * That method tags each cart item with the fulfillment type, refreshes the cart cache through the
 * helper, and uses getProducts to fetch products for the UPCs the cache update returns. Cart items
 * are then joined with their products into CartItem models. A failed response goes to
 * handleFailure, which maps the server's user-facing message to a ModifyStartErrorType.
 */
package com.taltelin.mobile.modifyorder.network

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.CartSyncResponse
import com.taltelin.mobile.cart.service.CartIntentServiceHelper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.ProductRequest
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyStartRequestDTO
import com.taltelin.mobile.modifyorder.datamodel.state.StartModifyState
import com.taltelin.mobile.util.app.BaseDetailErrorResponse
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Interactor class for the start modify path.
 */
public class ModifyStartInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val banner: TaltelinBanner,
    private val modifyAPI: ModifyAPI,
    @param:Named("ModifyOrderProductsFetcher")
    private val enrichedProductFetcher: EnrichedProductFetcher,
    private val productRepository: ProductRepository,
    private val configurationComponent: ConfigurationComponent,
    @param:Named("ModifyCartIntentServiceHelper")
    private val cartIntentServiceHelper: CartIntentServiceHelper = CartIntentServiceHelper(
        taltelinContext,
        BasketType.MODIFIABLE
    )
) {

    public suspend fun startModification(
        orderId: String,
        storeNo: String,
        divisionNo: String,
        fulfillmentType: FulfillmentType,
        forceModify: Boolean,
        modality: Modality
    ): StartModifyState = withContext(Dispatchers.IO) {

        // Every exception, whether from the network call or from the cache and product steps
        // inside updateProductCache, becomes a GenericError failure.
        try {
            return@withContext modifyAPI.start(
                orderId,
                ModifyStartRequestDTO(forceModify),
                mapOf("Override-Modality-Id" to modality.id)
            )
                .execute()
                .let { response ->
                    when {
                        response.isSuccessful -> updateProductCache(response.body(), storeNo, divisionNo, fulfillmentType)
                        else -> handleFailure(response.error())
                    }
                }
        } catch (e: Exception) {
            return@withContext StartModifyState.Failure(ModifyStartErrorType.GenericError)
        }
    }

    @VisibleForTesting
    public fun updateProductCache(
        response: CartSyncResponse?,
        storeNo: String,
        divisionNo: String,
        fulfillmentType: FulfillmentType
    ): StartModifyState {

        // A null body or a null cart item list gives a GenericError failure. The fulfillment type
        // is written onto each item before the response is handed to the cache helper.
        return response?.cartItemList?.let { cartItems ->

            // set the fulfillment type on each CartItem
            cartItems.forEach { cartItem ->
                cartItem.itemFulfillment = fulfillmentType.toString()
            }

            // update the cart cache
            val cartUpcs = cartIntentServiceHelper.updateCartCache(response)

            // get the product details for all of the upcs
            val products = getProducts(storeNo, divisionNo, cartUpcs).associateBy { it.upc }

            // combine the cartItem and product together to create a CartItem domainModel
            if (products.isNotEmpty()) {
                // Products are keyed by UPC, so cart items with no matching product are dropped.
                // For example, three items with products found for two give Success with two
                // CartItems. If several products share a UPC, associateBy keeps the last one.
                val finalCartItems = cartItems.mapNotNull { cartItem ->
                    products[cartItem.upc]?.let { CartItem(it, cartItem) }
                }
                return StartModifyState.Success(finalCartItems)
            } else {
                // Reached when no product came back at all, even if the cart had items.
                return StartModifyState.Failure(ModifyStartErrorType.GenericError)
            }
        } ?: StartModifyState.Failure(ModifyStartErrorType.GenericError)
    }

    @VisibleForTesting
    public fun getProducts(storeNo: String, divisionNo: String, upcs: List<String>?): List<EnrichedProduct> {

        // A null UPC list yields an empty list without any lookup. Otherwise the product room
        // migration feature toggle chooses between a repository request and the enriched-product
        // fetcher.
        return upcs?.let {
            if (configurationComponent.isFeatureToggleEnabled(
                    FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION
                )
            ) {
                val request = ProductRequest(
                    upcs, divisionNo, storeNo, banner.bannerKey
                )
                productRepository.getProducts(request)
            } else {
                enrichedProductFetcher.getProductsForUpcs(
                    taltelinContext,
                    divisionNo,
                    storeNo,
                    banner.bannerKey,
                    upcs,
                    emptyList()
                )
            }
        } ?: emptyList()
    }

    @VisibleForTesting
    public fun handleFailure(error: BaseDetailErrorResponse?): StartModifyState {

        // A null error, detail or message matches neither constant and falls through to the
        // generic error.
        val message = error?.detail?.userFacingMessage
        return when (message) {
            cannotModifyOrder -> StartModifyState.Failure(ModifyStartErrorType.CannotModifyOrder)
            anotherOrderIsBeingModified -> StartModifyState.Failure(ModifyStartErrorType.AnotherOrderIsBeingModified)
            else -> StartModifyState.Failure(ModifyStartErrorType.GenericError)
        }
    }

    public companion object {
        /**
         * Compared for exact, case-sensitive equality with the server's user-facing message, so
         * any change in wording sends the result to GenericError.
         */
        private const val cannotModifyOrder = "Cannot modify order"
        private const val anotherOrderIsBeingModified = "Another Order is being modified"
    }
}
