package com.taltelin.mobile.itemcache.service.ws

import com.taltelin.mobile.commons.contract.ProductRetriever
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.BaseInclusionsAdapter
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.itemcache.domain.RecommendedProductsException
import com.taltelin.mobile.util.app.DetailErrorResponse
import commons.service.RecommendedProductsService
import javax.inject.Inject

/**
 * Retrieves product information based on their upc and returns it as a
 * list of enriched product information objects
 *
 * @param recommendedProductsService Service used to make network calls
 */
public class RecommendedProductWebServiceAdapter @Inject constructor(
    private val recommendedProductsService: RecommendedProductsService
) : BaseInclusionsAdapter(), ProductRetriever {
    /**
     * Retrieves products using the RecommendedProducts v3 endpoint
     *
     * @param taltelinContext The taltelin context (modality, banner, etc)
     * @param division The division for the request
     * @param store The storeNumber for the request
     * @param banner The banner for the request
     * @param upcs The upcs for the request
     * @param inclusions The detailed inclusions for the request
     *
     * @return The list of products
     */
    @Throws(RecommendedProductsException::class)
    override fun getProducts(
        taltelinContext: TaltelinContext,
        division: String,
        store: String,
        banner: String,
        upcs: List<String>,
        inclusions: List<String>,
        includeUnverifiedItems: Boolean
    ): List<EnrichedProduct> {
        // Inclusions go through getAppendedInclusions from the base adapter before the request is
        // sent; the caller's list is passed in as given.
        return recommendedProductsService.recommendedProductsV3(
            banner,
            division,
            store,
            getAppendedInclusions(inclusions)
        ).execute()
            .getProductsFor()
    }

    /**
     * Retrieves products using the RecommendedProducts v3 endpoint with an
     * override modality Id
     *
     * @param taltelinContext The taltelin context (modality, banner, etc)
     * @param division The division for the request
     * @param store The storeNumber for the request
     * @param banner The banner for the request
     * @param upcs The upcs for the request
     * @param inclusions The detailed inclusions for the request
     * @param modalityId The id that will be passed in the header for "Override-Modality-Id"
     *
     * @return The list of products
     */
    @Throws(RecommendedProductsException::class)
    override fun getProductsWithModalityId(
        taltelinContext: TaltelinContext?,
        division: String,
        store: String,
        banner: String,
        upcs: List<String>,
        inclusions: List<String>?,
        includeUnverifiedItems: Boolean,
        modalityId: String
    ): List<EnrichedProduct> {
        // The override id travels only as a request header; otherwise this request matches the one
        // in getProducts.
        val header = HashMap<String, String>()
        header.put("Override-Modality-Id", modalityId)
        // Unlike getProducts, inclusions may be null here and are still passed through
        // getAppendedInclusions.
        return recommendedProductsService.recommendedProductsV3WithModalityId(
            banner,
            division,
            store,
            getAppendedInclusions(inclusions),
            header
        ).execute()
            .getProductsFor()
    }

    /**
     * Returns the products based on the response results
     *
     * @receiver The response of products
     *
     * @return The list of products
     */
    @Throws(RecommendedProductsException::class)
    private fun Response<ProductJsonWrapper, DetailErrorResponse>.getProductsFor(): List<EnrichedProduct> {
        return if (isSuccessful) {
            // A successful response with no body fails here with a NullPointerException, not a
            // RecommendedProductsException.
            body()!!.productList.orEmpty()
        } else {
            // Error detail, endpoint path and status code are kept together so callers can tell
            // which call failed and how. When no error body was parsed, the message is empty
            // instead of null.
            throw RecommendedProductsException(
                error()?.getDetailMessage("") ?: "",
                endpointPath(),
                code()
            )
        }
    }
}
