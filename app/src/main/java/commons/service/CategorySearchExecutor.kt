/*
 * Runs a category product search against the catalog endpoint and hands the callback either an
 * error message or an enriched results page. The request is enqueued asynchronously. A response
 * counts as a success only if it is successful and carries a product list. That list is wrapped
 * into results, written to one of two caches chosen by a feature toggle, and then passed on. A
 * transport failure, a null response or an unusable body all end in the same error callback, with
 * the server's detail message or a fixed fallback text.
 */
package commons.service

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.service.BaseInclusionsAdapter
import com.taltelin.mobile.commons.service.ProductCatalogApi
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.util.app.SearchErrorResponse

import java.io.IOException

import javax.inject.Inject

class CategorySearchExecutor @Inject constructor(
    private val productCatalogEndpoint: ProductCatalogApi,
    private val taltelinContext: TaltelinContext,
    private val productFetcher: EnrichedProductFetcher,
    private val inclusionsAdapter: BaseInclusionsAdapter,
    private val configurationComponent: ConfigurationComponent,
    private val productRepository: ProductRepository
) {

    /**
     * The callback is invoked once, from either the response handler or the failure handler. Note
     * that the arguments reach the endpoint in a different order than they arrive here: store
     * comes before division.
     */
    fun fetchProducts(
        fulfillmentType: String?,
        division: String,
        store: String,
        startPos: Int,
        resultsCnt: Int,
        taxNumber: String,
        searchType: Int,
        searchSource: String?,
        banner: String,
        activeFilter: String?,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ) {

        // The inclusions always contain the most-relevant-coupon entry plus whatever the adapter
        // appends.
        productCatalogEndpoint.searchProductsByCategoryV2(
            store,
            division,
            banner,
            startPos,
            resultsCnt,
            taxNumber,
            searchSource,
            fulfillmentType,
            activeFilter,
            getInclusions()
        )
            .enqueue(
                object : Callback<ProductJsonWrapper, SearchErrorResponse> {
                    override fun onResponse(
                        response: Response<ProductJsonWrapper, SearchErrorResponse>?
                    ) {
                        handleCategorySearchResponse(
                            response,
                            startPos,
                            resultsCnt,
                            division,
                            store,
                            searchType,
                            callback
                        )
                    }

                    // The exception is not examined, so any network failure produces the generic
                    // fallback message.
                    override fun onFailure(e: IOException?) {
                        handleCategorySearchFailure(callback)
                    }
                }
            )
    }

    private fun handleCategorySearchFailure(
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ) {
        onError(callback = callback)
    }

    private fun handleCategorySearchResponse(
        response: Response<ProductJsonWrapper, SearchErrorResponse>?,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String,
        searchType: Int,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ) {
        when {
            response != null -> {
                val productJsonWrapper = response.body()
                when {
                    // A successful status alone is not enough. A missing body or product list is
                    // treated as an error using the response's error object, which may be null and
                    // then falls back to the generic text.
                    response.isSuccessful &&
                        productJsonWrapper != null &&
                        productJsonWrapper.productList != null -> {

                        onSuccess(
                            productJsonWrapper, startPos, resultsCnt, division, store, searchType,
                            callback
                        )
                    }
                    else -> {
                        onError(response.error(), callback)
                    }
                }
            }
            else -> {
                // A null response carries no error body, so only the fallback message can be
                // reported.
                onError(callback = callback)
            }
        }
    }

    private fun getInclusions(): List<String> {
        return inclusionsAdapter.getAppendedInclusions(
            arrayListOf(
                "mostRelevantCoupon"
            )
        )
    }

    private fun onSuccess(
        productJsonWrapper: ProductJsonWrapper,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String,
        searchType: Int,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ) {
        // search successful - handle results list
        val totalCount = productJsonWrapper.metaData.totalCount
        // This is the size of the returned page, while the metadata total is the count of all
        // matches. For example, a page of 20 out of 135 matches gives a total of 135 and a
        // response count of 20.
        val responseTotalCount = productJsonWrapper.productList!!.size
        val productList = productJsonWrapper.productList as ArrayList<EnrichedProduct>
        val metaData = productJsonWrapper.metaData
        // Missing eSpots and quick filters become empty lists, so the results never hold null for
        // them.
        val eSpotList = productJsonWrapper.eSpots ?: emptyList()
        val quickFilterList = productJsonWrapper.quickFilters ?: emptyList()
        val results = EnrichedProductResults(
            totalCount,
            responseTotalCount,
            startPos,
            resultsCnt,
            "",
            productList,
            metaData,
            searchType,
            eSpotList,
            quickFilterList
        )
        // With the Room migration toggle off, products go to the fetcher's cache under separate
        // division and store values. With it on, they go to the repository under the concatenated
        // key, so division 12 and store 345 give "12345".
        if (!configurationComponent.isFeatureToggleEnabled(
                FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION
            )
        ) {
            productFetcher.updateProductsCache(
                taltelinContext,
                results.arrayListOfItems,
                division,
                store
            )
        } else {
            productRepository.updateProductDetails(
                results.arrayListOfItems,
                "$division$store"
            )
        }
        // The cache is written before the callback runs, so a consumer that reads the cache inside
        // the callback already sees this page.
        callback(Either.Right(results))
    }

    private fun onError(
        errorResponse: SearchErrorResponse? = null,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ) {
        // The server's detail message is preferred; the fixed text is used only when there is no
        // error body or it yields null.
        val errorMessage = errorResponse?.getDetailMessage()
            ?: "We are experiencing technical difficulties. Please try to view this feature " +
            "again in a few moments."
        callback(Either.Left(errorMessage))
    }
}
