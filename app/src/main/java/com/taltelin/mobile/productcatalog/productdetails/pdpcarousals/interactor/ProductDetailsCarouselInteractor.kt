/*
 * Fetches recommendation carousels for a product and reports the result through
 * RecommendedItemsListener. The service call uses the request's banner, division and store and
 * only its first UPC, and is enqueued asynchronously. A successful, non-empty response is sent to
 * the listener first. Then every product from all carousels is flattened and written to a product
 * store, which one feature toggle chooses. A successful empty response triggers
 * onRecommendedItemsReceiveEmpty, and both an unsuccessful response and a transport error trigger
 * onRecommendedItemsReceiveFailure.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.interactor

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.RecommendationsItem
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.RecommendationsType
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.service.ProductDetailsCarouselService
import com.taltelin.mobile.util.app.DetailErrorResponse
import java.io.IOException
import javax.inject.Inject

class ProductDetailsCarouselInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val productDetailsCarouselService: ProductDetailsCarouselService,
    private val productFetcher: EnrichedProductFetcher,
    private val productRepository: ProductRepository
) {
    /**
     * Requires a non-empty upcs list, since first() throws on an empty one; any further UPCs are
     * ignored.
     */
    fun fetchRecommendedItems(productInfoRequest: ProductInfoRequest, recommendedItemsListener: RecommendedItemsListener) {
        val carouselDataCall =
            productDetailsCarouselService.getRecommendedProducts(
                productInfoRequest.banner,
                productInfoRequest.division,
                productInfoRequest.store,
                productInfoRequest.upcs.first(),
                RecommendationsType.ALL
            )

        carouselDataCall.enqueue(object : Callback<List<RecommendationsItem>, DetailErrorResponse> {
            override fun onResponse(response: Response<List<RecommendationsItem>, DetailErrorResponse>) {
                handleRecommendationsResponse(response, recommendedItemsListener, productInfoRequest)
            }

            // The exception itself is discarded; the listener only learns that the fetch failed.
            override fun onFailure(e: IOException?) {
                recommendedItemsListener.onRecommendedItemsReceiveFailure()
            }
        })
    }

    private fun handleRecommendationsResponse(
        response: Response<List<RecommendationsItem>, DetailErrorResponse>,
        recommendedItemsListener: RecommendedItemsListener,
        productInfoRequest: ProductInfoRequest
    ) {
        // Unsuccessful responses come back as an empty list, so a non-empty result here also means
        // the response succeeded.
        val itemsToRecommend =
            fetchRecommendedItems(response)
        if (itemsToRecommend.isNotEmpty()) {
            // The listener is notified before the products are stored, so it may act on items not
            // yet cached.
            recommendedItemsListener.onRecommendedItemsReceiveSuccess(itemsToRecommend)
            val FlattenRecommendedItemList: MutableList<EnrichedProduct> =
                arrayListOf()
            // Flattens the carousels in order, e.g. carousels with 3 and 2 items give 5 products,
            // first carousel first.
            itemsToRecommend.forEach { FlattenRecommendedItemList.addAll(it.items) }
            if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)) {
                // The repository gets division + store as one argument, whereas the fetcher below
                // gets division and store separately.
                productRepository.updateProductDetails(FlattenRecommendedItemList, productInfoRequest.division + productInfoRequest.store)
            } else {
                productFetcher.updateProductsCache(taltelinContext, FlattenRecommendedItemList, productInfoRequest.division, productInfoRequest.store)
            }
        } else if (response.isSuccessful && itemsToRecommend.isEmpty()) {
            // Separates a successful response with no recommendations from a failed fetch, so the
            // caller can treat "nothing to show" differently from an error.
            recommendedItemsListener.onRecommendedItemsReceiveEmpty()
        } else {
            // Reached only for unsuccessful responses, which are reported the same way as
            // transport errors.
            recommendedItemsListener.onRecommendedItemsReceiveFailure()
        }
    }

    /**
     * Returns the recommended items of a successful response
     *
     * @return the recommended items, or an empty list if none were fetched
     */
    private fun fetchRecommendedItems(
        response: Response<List<RecommendationsItem>, DetailErrorResponse>
    ): List<RecommendationsItem> {
        // For an unsuccessful response the body is never read, and an empty list is returned.
        return if (response.isSuccessful) {
            val itemsToRecommend = response.body()
            // A non-empty body is returned unchanged; an empty one is swapped for emptyList(), so
            // the result is empty in both failure and no-content cases.
            if (itemsToRecommend.isNotEmpty()) {
                itemsToRecommend
            } else {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * A listener for Recommended Items actions
     */
    interface RecommendedItemsListener {

        /**
         * Called when the items are successfully received
         * @param recommendedItems the list of Recommended items to display.
         */
        fun onRecommendedItemsReceiveSuccess(recommendedItems: List<RecommendationsItem>)

        /**
         * Called when the fetch of the items fails.
         */
        fun onRecommendedItemsReceiveFailure()

        /**
         * Called when the API response is successful but the list of recommended items is empty
         */
        fun onRecommendedItemsReceiveEmpty()
    }
}
