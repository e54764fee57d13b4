package com.taltelin.mobile.commons.service

import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductSubstituteRequest
import com.taltelin.mobile.commons.domains.SubstitutionsResponse
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ErrorResponse
import java.io.IOException
import javax.inject.Inject

/**
 * This class is responsible for Fetching Substitution products.
 */
class ProductSubstitutionsFetcher @Inject constructor(
    private val productFetcher: EnrichedProductFetcher,
    private val productCatalogApi: ProductCatalogApi,
    private val taltelinContext: TaltelinContext
) {

    /**
     * Method to fetch product substitution suggestions.
     *
     * @param banner The banner for this request
     * @param divisionNumber The division Number for this request
     * @param storeNumber The store number for this request
     * @param upc The upc that a substitution is needed for
     * @param fulfillment The fulfillment for items in the cart
     * @param callback The callback that will receive the substitutions
     */
    fun fetchSuggestions(
        banner: String,
        divisionNumber: String,
        storeNumber: String,
        upc: String,
        fulfillment: String,
        callback: (suggestions: List<EnrichedProduct>) -> Unit
    ) {
        // ProductSubstituteRequest takes store before division, the reverse of this method's
        // parameters. Only the single upc is sent.
        val request = ProductSubstituteRequest(banner, storeNumber, divisionNumber, listOf(upc), fulfillment)
        productCatalogApi.findSubstitutionsV2(request).enqueue(object :
            Callback<SubstitutionsResponse, ErrorResponse> {
            // Transport failures yield an empty list, so the callback runs exactly once either
            // way. Callers cannot tell a failure from having no substitutes.
            override fun onFailure(e: IOException?) {
                handleSubstitutionError(callback)
            }

            override fun onResponse(response: Response<SubstitutionsResponse, ErrorResponse>?) {
                handleSubstitutionResponse(response, callback, divisionNumber, storeNumber)
            }
        })
    }

    private fun handleSubstitutionError(callback: (suggestions: List<EnrichedProduct>) -> Unit) {
        callback.invoke(emptyList())
    }

    private fun handleSubstitutionResponse(
        response: Response<SubstitutionsResponse, ErrorResponse>?,
        callback: (suggestions: List<EnrichedProduct>) -> Unit,
        divisionNumber: String,
        storeNumber: String
    ) {
        if (response != null && response.isSuccessful) {
            // Only the first substitution entry's associated items are used, and a null at any
            // step becomes an empty list.
            val products = response.body().substitutions?.firstOrNull()?.associatedItems
            val enrichedProducts = products ?: emptyList()
            // The cache is updated before the callback runs, even when the list is empty.
            productFetcher.updateProductsCache(taltelinContext, enrichedProducts, divisionNumber, storeNumber)
            callback.invoke(enrichedProducts)
        } else {
            callback.invoke(emptyList())
        }
    }
}
