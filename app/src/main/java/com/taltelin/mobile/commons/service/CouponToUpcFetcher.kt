/*
 * Looks up the products attached to a coupon at one store and hands them to a callback together
 * with the coupon id. The catalog request is sent asynchronously. On success, any returned
 * products are first written to one of two product caches, picked by a feature toggle. Network
 * failures, null responses and unsuccessful responses all yield an empty list, so callers see no
 * difference between an error and a coupon with no products.
 */
package com.taltelin.mobile.commons.service

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.CouponUPCProductWrapper
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.domain.CouponUPCRequest
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.app.ErrorResponse

import java.io.IOException

import javax.inject.Inject

class CouponToUpcFetcher @Inject constructor(
    private val productFetcher: EnrichedProductFetcher,
    private val productCatalogApi: ProductCatalogApi,
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val productRepository: ProductRepository
) {

    fun fetchProductsForCoupon(
    couponId: String,
    storeNumber: String,
    divisionNumber: String,
    banner: String,
    callback: (String, List<EnrichedProduct>) -> Unit) {

        val request = CouponUPCRequest(
            banner,
            divisionNumber,
            storeNumber,
            couponId,
            getDefaultInclusions())

        productCatalogApi.getUpcForCouponV2(request).enqueue(object : Callback<CouponUPCProductWrapper, ErrorResponse> {
            override fun onResponse(response: Response<CouponUPCProductWrapper, ErrorResponse>?) {
                handleCouponToUPCResponse(response, callback, couponId, divisionNumber, storeNumber)
            }

            override fun onFailure(e: IOException?) {
                handleCouponToUPCFailure(callback, couponId)
            }
        })
    }

    private fun handleCouponToUPCFailure(callback: (String, List<EnrichedProduct>) -> Unit, couponId: String) {
        callback(couponId, emptyList())
    }

    private fun handleCouponToUPCResponse(response: Response<CouponUPCProductWrapper, ErrorResponse>?, callback: (String, List<EnrichedProduct>) -> Unit, couponId: String, divisionNumber: String, storeNumber: String) {
        if (response != null && response.isSuccessful) {
            // A successful body with null items is treated as an empty list rather than as an
            // error.
            var productList: List<EnrichedProduct>? = response.body().items
            if (productList == null)
                productList = emptyList()
            val returnList = productList
            // Caching is skipped for an empty list, so nothing is written for coupons without
            // products.
            if (returnList.isNotEmpty()) {
                // With the Room migration toggle on, products go to the repository under a key
                // made by joining division and store, so division 014 and store 00123 give
                // 01400123. Otherwise the older fetcher cache receives them with the two numbers
                // kept separate.
                if(configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)){
                    productRepository.updateProductDetails(returnList, divisionNumber + storeNumber)
                }else {
                    productFetcher.updateProductsCache(taltelinContext, returnList, divisionNumber, storeNumber)
                }
            }
            callback(couponId, returnList)
        } else callback(couponId, emptyList())
    }

    /**
     * Names the product data sections the catalog is asked to include with each returned item.
     */
    private fun getDefaultInclusions(): List<String> {
        return arrayListOf( "info", "price", "locations", "mostRelevantCoupon")
    }
}
