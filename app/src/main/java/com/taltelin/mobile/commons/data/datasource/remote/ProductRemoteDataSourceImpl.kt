/*
 * Fetches catalog products through ProductCatalogApi, either synchronously by UPC list or
 * asynchronously for yellow tags and favorites. The synchronous path parses the raw body and drops
 * products that fail productIsValid. It then stamps each remaining product with a 1 or 2 presence
 * status for its additional details, nutrition and coupon data. The asynchronous paths report
 * through onCompletion, with false and a null list on any failure.
 */
package com.taltelin.mobile.commons.data.datasource.remote

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.BaseInclusionsAdapter
import com.taltelin.mobile.commons.service.ProductCatalogApi
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.commons.util.EnrichedProductDeserializer
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.DetailErrorResponse
import com.taltelin.mobile.util.app.ErrorResponse
import com.taltelin.mobile.util.json.JsonHelper
import java.io.IOException
import javax.inject.Inject
import okhttp3.ResponseBody

/**
 * Every request passes its inclusions through getAppendedInclusions, which is inherited from
 * BaseInclusionsAdapter.
 */
class ProductRemoteDataSourceImpl @Inject constructor(var productCatalogApi: ProductCatalogApi) :
    BaseInclusionsAdapter(), ProductRemoteDataSource {

    override fun getProducts(
        division: String,
        store: String,
        banner: String,
        upcs: List<String>,
        inclusions: List<String>?,
        includeUnverifiedItems: Boolean
    ): List<EnrichedProduct> {
        // execute() makes the caller's thread wait for the response. An unsuccessful response
        // yields an empty list, just as a lookup that matches no products does.
        return getEnrichedProducts(
            productCatalogApi.getEnrichedProductInfoV3(
                banner,
                division,
                store,
                upcs,
                getAppendedInclusions(inclusions),
                includeUnverifiedItems
            ).execute()
        )
    }

    override fun getYellowTagProducts(
        banner: String,
        division: String,
        store: String,
        onCompletion: (Boolean, List<EnrichedProduct>?) -> Unit
    ) {
        // The inclusions start as mostRelevantCoupon and go through getAppendedInclusions. The
        // result comes later through enqueue, not when this method returns.
        productCatalogApi.getYellowTags(
            banner,
            division,
            store,
            getAppendedInclusions(listOf("mostRelevantCoupon"))
        )
            .enqueue(object : Callback<ProductJsonWrapper, ErrorResponse> {
                override fun onResponse(response: Response<ProductJsonWrapper, ErrorResponse>?) {
                    if (response != null && response.isSuccessful) {
                        // A successful response with no body or no productList still reports true
                        // with an empty list, so callers see null only on failure.
                        onCompletion(true, response.body()?.productList ?: emptyList())
                    } else {
                        onCompletion(false, null)
                    }
                }

                // I/O errors are reported the same way as an unsuccessful HTTP response: false and
                // null.
                override fun onFailure(e: IOException?) {
                    onCompletion(false, null)
                }
            })
    }

    override fun getFavoritesProducts(
        banner: String,
        division: String,
        store: String,
        onCompletion: (Boolean, List<EnrichedProduct>?) -> Unit
    ) {
        // Same flow as getYellowTagProducts, but against the favorites endpoint.
        productCatalogApi.getFavorites(
            banner,
            division,
            store,
            getAppendedInclusions(listOf("mostRelevantCoupon"))
        )
            .enqueue(object : Callback<ProductJsonWrapper, ErrorResponse> {
                override fun onResponse(response: Response<ProductJsonWrapper, ErrorResponse>?) {
                    if (response != null && response.isSuccessful) {
                        onCompletion(true, response.body()?.productList ?: emptyList())
                    } else {
                        onCompletion(false, null)
                    }
                }

                override fun onFailure(e: IOException?) {
                    onCompletion(false, null)
                }
            })
    }

    /**
     * Keeps only products whose productIsValid() is true, then updates each kept product and
     * returns those same instances.
     */
    private fun getEnrichedProducts(response: Response<ResponseBody, DetailErrorResponse>): List<EnrichedProduct> =
        getProductsFor(response)
            .filter { it.productIsValid() }
            .map {
                return@map it.run {
                    // All three details are read before any update call runs, so each status comes
                    // from the values as parsed.
                    val additionalDetails = additionalDetails
                    val nutritionalInformation = nutritionalInformation
                    val couponDetails = couponDetails

                    // For example, a product parsed with nutritionalInformation null and the other
                    // two present gets statuses 1, 2 and 1.
                    updateAdditionalDetails(getStatus(additionalDetails))
                    updateNutritionalInformation(getStatus(nutritionalInformation))
                    updateCouponDetails(getStatus(couponDetails))

                    this
                }
            }

    /**
     * Parses the body stream as ProductJsonWrapper with EnrichedProductDeserializer. A
     * non-successful response returns an empty list without reading the body.
     */
    @VisibleForTesting
    fun getProductsFor(response: Response<ResponseBody, DetailErrorResponse>): List<EnrichedProduct> =
        if (response.isSuccessful) JsonHelper.parse(
            response.body().byteStream(), ProductJsonWrapper::class.java,
            EnrichedProductDeserializer()
        )
        else emptyList()

    // Field status: 2 when the detail is missing, 1 when it is present
    private fun <T> getStatus(extraDetail: T?): Int = if (extraDetail == null) {
        2
    } else {
        1
    }
}
