package com.taltelin.mobile.commons.service

import com.taltelin.mobile.commons.contract.ProductRetriever
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.util.EnrichedProductDeserializer
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.DetailErrorResponse
import com.taltelin.mobile.util.json.JsonHelper
import java.io.IOException
import javax.inject.Inject
import okhttp3.ResponseBody

/**
 * An adapter that takes the call out to the Api and translates the results
 * that are retrieved in the Json.
 */
open class EnrichedProductWebServiceAdapter @Inject constructor(
        var productCatalogApi: ProductCatalogApi
) : BaseInclusionsAdapter(), ProductRetriever {

    /**
     * Failures surface as ApplicationException: an IOException from the blocking call, or an
     * unsuccessful or empty response through getEnrichedProducts.
     */
    @Throws(ApplicationException::class)
    override fun getProducts(taltelinContext: TaltelinContext,
                             division: String,
                             store: String,
                             banner: String,
                             upcs: List<String>,
                             inclusions: List<String>?,
                             includeUnverifiedItems: Boolean
    )
            : List<EnrichedProduct> {
        try {
            return getEnrichedProducts(productCatalogApi.getEnrichedProductInfoV3(
                    banner,
                    division,
                    store,
                    upcs,
                    getAppendedInclusions(inclusions),
                    includeUnverifiedItems
            ).execute())
        } catch (e: IOException) {
            // Only the IOException message is kept; the original exception is not attached as a
            // cause.
            throw ApplicationException(e.message)
        }

    }

    @Throws(ApplicationException::class)
    override fun getProductsWithModalityId(taltelinContext: TaltelinContext?,
                             division: String,
                             store: String,
                             banner: String,
                             upcs: List<String>,
                             inclusions: List<String>?,
                             includeUnverifiedItems: Boolean,
                             modalityId: String
    )
            : List<EnrichedProduct> {
        try {
            // The modality id travels as an Override-Modality-Id request header, not as a query
            // parameter like the other values.
            val headers = HashMap<String, String>()
            headers["Override-Modality-Id"] = modalityId

            return getEnrichedProducts(productCatalogApi.getEnrichedProductInfoV3ForModalityId(
                    banner,
                    division,
                    store,
                    upcs,
                    getAppendedInclusions(inclusions),
                    includeUnverifiedItems,
                    headers
            ).execute())
        } catch (e: IOException) {
            throw ApplicationException(e.message)
        }

    }

    /**
     * Gets a specific instance of an enriched product by its upc.
     *
     * @param taltelinContext the retrieval context to use
     * @param upc           the upc of the product we want
     * @param inclusions    the inclusions to request
     * @return the first enriched product returned
     */
    @Throws(ApplicationException::class)
    fun getEnrichedProduct(
            taltelinContext: TaltelinContext,
            division: String,
            store: String,
            banner: String,
            upc: String,
            inclusions: List<String>,
            includeUnverifiedItems: Boolean = false
    )
            : EnrichedProduct {
        // getProducts throws on an empty result, so first() is only reached with at least one
        // product.
        return getProducts(
                taltelinContext,
                division,
                store,
                banner,
                listOf(upc),
                inclusions,
                includeUnverifiedItems
        ).first()
    }

    /**
     * Takes a response and pulls out the enriched products that it contains.
     *
     * @param response the response object with the Enriched Products
     * @return List<EnrichedProduct>
     */
    @Throws(ApplicationException::class)
    private fun getEnrichedProducts(response: Response<ResponseBody, DetailErrorResponse>): List<EnrichedProduct> {
        // An unsuccessful response yields an empty list, so both HTTP failure and a successful but
        // empty body throw here with the response message.
        val products = getProductsFor(response)
        if (products.isEmpty()) {
            throw ApplicationException(response.message())
        }
        val enrichedProducts = ArrayList<EnrichedProduct>(products.size)
        for (product in products) {
            // All three details are read before any update, so each status reflects the parsed
            // value.
            val additionalDetails = product.additionalDetails
            val nutritionalInformation = product.nutritionalInformation
            val couponDetails = product.couponDetails
            // Each product is updated in place with a status code, and the same instances are
            // returned in their original order.
            product.updateAdditionalDetails(getStatus(additionalDetails))
            product.updateNutritionalInformation(
                    getStatus(nutritionalInformation))
            product.updateCouponDetails(getStatus(couponDetails))
            enrichedProducts.add(product)
        }

        return enrichedProducts
    }

    /**
     * translates the JSON response into EnrichedProducts via the JSON Wrapper
     *
     * @param response OkHttp Response carrying the raw body
     * @return List<EnrichedProduct>
     */
    fun getProductsFor(response: Response<ResponseBody, DetailErrorResponse>): List<EnrichedProduct> {
        // Only successful responses are parsed; any other response gives an empty list rather than
        // an exception.
        return if (response.isSuccessful) {
            JsonHelper.parse(
                 response.body()!!.byteStream(),
                 ProductJsonWrapper::class.java,
                 EnrichedProductDeserializer()
            )
        } else {
            emptyList()
        }

    }

    /**
     * Status of an extra detail: 2 when it is missing, 1 when it is present.
     *
     * @return int
     */
    private fun <T> getStatus(extraDetail: T?): Int {
        if (extraDetail == null) {
            return 2
        } else {
            return 1
        }
    }
}
