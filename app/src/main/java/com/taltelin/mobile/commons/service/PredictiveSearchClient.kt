/*
 * Fetches predictive search suggestions for a search term asynchronously and delivers them as an
 * Either: Right holds the built results and Left holds an error message. The API call is enqueued,
 * and its response or transport failure goes to a handler. That handler both posts a success or
 * failure event through the event helper and invokes the caller's callback. Successful bodies
 * become EnrichedProductResults through a private extension that tags them with searchType.
 */
package com.taltelin.mobile.commons.service

import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.util.app.SearchErrorResponse
import java.io.IOException
import javax.inject.Inject

/**
 * This class is intended to be used to retrieve predictive search results.
 */
class PredictiveSearchClient @Inject constructor(private val productCatalogApi: ProductCatalogApi,
                                                 private val productSearchEventHelper: ProductSearchEventHelper) {

    /**
     * Search type value sent with every success and failure event and stored in each built result.
     */
    val searchType = 5

    /**
     * Fetch predictive search results.
     *
     * @param banner the value of the banner header
     * @param storeNumber the value of the store header
     * @param divisionNumber the value of the division header
     * @param searchTerm the search term the user has entered
     *
     */
    fun fetchPredictiveSearchResults(
        banner: String,
        storeNumber: String,
        divisionNumber: String,
        searchTerm: String,
        callback: ( (Either<String?, EnrichedProductResults> ) -> Unit)
    ) {
        // The call is enqueued rather than executed, so this method returns at once and the
        // callback runs later from the Callback object.
        productCatalogApi.predictiveSuggestV3(
            banner,
            divisionNumber,
            storeNumber,
            searchTerm).enqueue(object : Callback<ProductJsonWrapper, SearchErrorResponse> {
                override fun onResponse(response: Response<ProductJsonWrapper, SearchErrorResponse>?) {
                    handlePredictiveSearchResponse(searchTerm, response, callback)
                }

                override fun onFailure(e: IOException?) {
                    handlePredictiveSearchFailure(searchTerm, e, callback)
                }
        })
    }

    private fun handlePredictiveSearchResponse(
            searchTerm: String,
            response: Response<ProductJsonWrapper, SearchErrorResponse>?,
            callback: ((Either<String?, EnrichedProductResults>) -> Unit)?
    ): Either<String?, EnrichedProductResults> {
        // A null response and an unsuccessful one both take the Left branch; with a null response
        // the message is null too.
        if (response != null && response.isSuccessful) {
            val productWrapper = response.body()
            val totalCount = productWrapper.metaData.totalCount
            // The start position is fixed at 0 and the results count is the total count, so a
            // total of 40 fills both slots.
            val results = productWrapper.toEnrichedProductResults(searchTerm, 0, totalCount)
            val either: Either<String?, EnrichedProductResults> = Either.Right(results)
            productSearchEventHelper.postSuccessEvent(searchTerm, searchType, productWrapper )
            callback?.invoke(either)
            return either

        } else {
            val either: Either<String?, EnrichedProductResults> = Either.Left(response?.error()?.getDetailMessage())
            productSearchEventHelper.postFailureEvent(searchTerm, searchType)
            callback?.invoke(either)
            return either
        }
    }

    private fun handlePredictiveSearchFailure(
            searchTerm: String,
            e: IOException?,
            callback: (Either<String?, EnrichedProductResults>) -> Unit
    ) {
        // Here the callback runs before the failure event is posted, the reverse of the order in
        // the response handler.
        callback(Either.Left(e?.message))
        productSearchEventHelper.postFailureEvent(searchTerm, searchType)
    }

    /**
     * Builds the results from the wrapper's metadata and product list.
     */
    private fun ProductJsonWrapper.toEnrichedProductResults(
            searchTerm: String?, startPos: Int, resultsCnt: Int): EnrichedProductResults {
        return EnrichedProductResults(
                this.metaData.totalCount,
                this.productList?.size ?: 0,
                startPos,
                resultsCnt,
                searchTerm,
                ArrayList(this.productList ?: listOf()), this.metaData,
                searchType,
                emptyList(),
                emptyList())
    }

}
