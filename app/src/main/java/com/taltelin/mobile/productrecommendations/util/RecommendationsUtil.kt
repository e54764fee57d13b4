/*
 * Fetches "did you forget" recommendations for the fulfillable basket and turns them into a
 * display state. getDidYouForget builds a request from the basket id, the cart's UPCs and a
 * destination for the modality, then calls the endpoint on the IO dispatcher. It hands the carts
 * from the response to extractProducts. extractProducts and getProducts enrich the recommended
 * UPCs into CartProducts with position and placement data, and add cart quantities when asked. The
 * result is Items, Empty, or Error for a non-success HTTP code or a thrown exception.
 */
package com.taltelin.mobile.productrecommendations.util

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.repository.setCartQuantitiesForProducts
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.MonetizationPlacementDetails
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Address
import com.taltelin.mobile.modality.domain.Destination
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productrecommendations.servicemaanger.Recommendation
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationCartRequest
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationCartResponse
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationModality
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationRequest
import com.taltelin.mobile.productrecommendations.servicemaanger.RecommendationsEndPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Utility to access the recommendations microservice
 */
class RecommendationsUtil @Inject constructor(
    private val api: RecommendationsEndPoint,
    private val taltelinContext: TaltelinContext,
    private val productFetcher: EnrichedProductFetcher,
    private val cartHelper: CartHelper,
    private val taltelinBanner: TaltelinBanner
) {

    /**
     * get products from the microservice
     * @param modality the current modality to use
     * @param includeCartData true to include cart quantities and fetch cart data
     */
    suspend fun getDidYouForget(
        modality: Modality,
        includeCartData: Boolean = true,
    ): DidYouForgetWrapper {
        // The call uses the blocking execute(), so the IO dispatcher keeps it off the caller's
        // thread; request building also runs here and reads the cart synchronously.
        return withContext(Dispatchers.IO) {
            val request = buildDidYouForgetRequest(modality)
            try {
                val response = api.didYouForget(request).execute()
                if (response.isSuccessful) {
                    // The carts may be null at the data or didYouForget level; extractProducts
                    // turns a null list into Empty.
                    val carts =
                        response.body().data?.didYouForget?.carts
                    extractProducts(carts, modality, includeCartData)
                } else {
                    // The error carries the endpoint path, the HTTP status as a string, and
                    // networkIssue false, which marks it apart from the exception case.
                    DidYouForgetWrapper.Error(
                        "mobileatlas/v1/product-recommendations/did-you-forget",
                        response.code().toString(),
                        false
                    )
                }
            } catch (exception: Exception) {
                // Any exception thrown while building the request, executing it or enriching
                // products lands here, with no endpoint or code and networkIssue true.
                DidYouForgetWrapper.Error(null, null, true)
            }
        }
    }

    /**
     * Reduces the fulfillable cart, read without product data, to its UPC strings for the request.
     */
    private fun getCartItems(modalityType: ModalityType, modality: Modality): List<String> {
        return cartHelper.getCartItemsWithoutDataSynchronous(BasketType.FULFILLABLE, modalityType)
            .map { it.upc }
    }

    /**
     * The request always holds a single cart entry, keyed by the fulfillable basket id.
     */
    private fun buildDidYouForgetRequest(modality: Modality): RecommendationRequest {
        val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        val cartItems = getCartItems(modality.modalityType, modality)
        val modalityName = modality.buildModality()
        return RecommendationRequest(
            carts =
            listOf(
                RecommendationCartRequest(
                    id = basketId,
                    modality = modalityName,
                    upcs = cartItems
                )
            )
        )
    }

    /**
     * Picks which destination fields to send based on the modality type; the type is sent under
     * its aLayerSerializedName.
     */
    private fun Modality.buildModality(): RecommendationModality {
        val destination = when (modalityType) {
            // Pickup and in-store send only the location id.
            ModalityType.PICKUP, ModalityType.IN_STORE -> Destination(locationId = locationId, address = null, location = null)
            // Delivery and ship send no location id, an address with only the postal code filled,
            // and the modality's location.
            ModalityType.DELIVERY, ModalityType.SHIP -> Destination(
                locationId = null,
                address = Address(addressLines = null, cityTown = null, name = null, postalCode = this.destination.address?.postalCode, stateProvince = null, residential = null, countryCode = null),
                location = this.destination.location
            )
        }
        return RecommendationModality(
            modalityType = modalityType.aLayerSerializedName,
            destination = destination
        )
    }

    private fun extractProducts(
        carts: List<RecommendationCartResponse>?,
        modality: Modality,
        includeCartData: Boolean
    ): DidYouForgetWrapper {
        // Only the first cart in the response is read. Recommendations are keyed by UPC, so with
        // duplicate UPCs the last entry wins.
        carts?.let { cartResponseList ->
            cartResponseList.firstOrNull()?.also { response ->
                val recommendationsMap =
                    response.recommendations?.associateBy { it.upc }
                recommendationsMap?.let { recMap ->
                    if (recMap.isNotEmpty()) {
                        // Items follow the order the fetcher returns, not recommendation position.
                        // A recommended UPC the fetcher does not return is left out.
                        val items =
                            getProducts(recMap, modality, includeCartData).map { product ->
                                val position = recMap[product.upc]?.position
                                DidYouForgetItem(product = product, position = position)
                            }
                        // If no product comes back, the result falls through to Empty rather than
                        // an empty Items list.
                        if (items.isNotEmpty()) {
                            return DidYouForgetWrapper.Items(items)
                        }
                    }
                }
            }
        }
        // A null or empty cart list, a null or empty recommendation list, or no fetched products
        // all end here.
        return DidYouForgetWrapper.Empty
    }

    private fun getProducts(
        recommendationsMap: Map<String, Recommendation>,
        modality: Modality,
        includeCartData: Boolean
    ): List<CartProduct> {
        // The map's keys are the UPCs to fetch, scoped by division, store, banner key and modality
        // id.
        return productFetcher.getProductsForUpcsWithModalityId(
            taltelinContext,
            modality.divisionNumber,
            modality.storeNumber,
            taltelinBanner.bannerKey,
            recommendationsMap.keys,
            modalityId = modality.id
        ).map {
            // Both lookups use the fetched product's UPC, so a product is tagged only if it
            // matches a recommendation.
            val monetizationPlacementId = recommendationsMap[it.upc]?.productPlacementId
            val monetizationPosition = recommendationsMap[it.upc]?.position
            // Placement details are set only when both values exist. For example, position 3 with
            // a null placement id leaves the product untagged.
            if(monetizationPlacementId!=null && monetizationPosition!=null){
                it.monetizationPlacementDetails = MonetizationPlacementDetails(monetizationPlacementId, monetizationPosition)
            }
            CartProduct(it)
        }.apply {
            // apply returns the list either way; when includeCartData is true, quantities come
            // from a cart cache freshly built for the fulfillable basket.
            if (includeCartData) {
                setCartQuantitiesForProducts(
                    this,
                    cartHelper.buildCartCacheSynchronous(BasketType.FULFILLABLE)
                )
            }
        }
    }

    companion object {
        private const val ENDPOINT = "mobileatlas/v1/product-recommendations/did-you-forget"
    }
}
