/*
 * Runs the search screens' product searches through the search client, each either reporting to a
 * callback or, in one case, returning its result. Every callback search goes through handle, which
 * pairs the outcome with a DeepSearchRequest, wraps it as a DeepSearchResult or DeepSearchError,
 * and on success stores the page in previousResult. Paging reads previousResult, so
 * getOffsetForNextBatch reflects the last successful callback search. A failed search leaves the
 * previous page in place, and performSynchronousSearch never touches it.
 */
package com.taltelin.mobile.home.search.service

import com.taltelin.mobile.analytics.AnalyticalValueConstants
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.service.SearchClient
import com.taltelin.mobile.home.search.model.DeepSearchError
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.util.Either
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the product searches of the search screens through the [SearchClient] and keeps the last
 * page found, from which the next page starts.
 */
class DeepSearchHelper @Inject constructor(private val searchClient: SearchClient) {

    /**
     * The last page of products found.
     */
    var previousResult: EnrichedProductResults? = null

    /**
     * A keyword search, or a search within the request's category (tax number).
     */
    fun performSearch(
        deepSearchRequest: DeepSearchRequest,
        isFromModifyOrder: Boolean,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit
    ) {
        // Missing banner, division or store are sent as empty strings; there is no fallback to an
        // active modality here.
        with(deepSearchRequest) {
            searchClient.search(
                banner = bannerKey.orEmpty(),
                division = divisionNumber.orEmpty(),
                store = storeNumber.orEmpty(),
                searchTerm = searchTerm,
                startPos = startIndex,
                resultsCnt = resultsCount,
                taxNumber = taxNumber,
                sortType = sortTypeQuery,
                searchFilter = searchFilter,
                searchType = searchType,
                searchSource = searchSource,
                fulfillment = fulfillment,
                activeFilter = activeFilter,
                fromModifyOrder = isFromModifyOrder,
                broaderCategorySearch = broaderSearchStatus,
                callback = handle(deepSearchRequest, callback)
            )
        }
    }

    /**
     * A search refined by a quick filter, whose path and parameters the last results gave.
     */
    fun performQuickFilterSearch(
        url: String,
        urlParameters: Map<String, String>,
        deepSearchRequest: DeepSearchRequest,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit
    ) {
        // The request supplies only the search term sent; it is otherwise kept so the result or
        // error can carry it.
        searchClient.searchWithQuickFilters(
            url, urlParameters, deepSearchRequest.searchTerm, handle(deepSearchRequest, callback)
        )
    }

    /**
     * The products of a category.
     */
    fun performCategorySearch(
        offSet: Int,
        fulfilmentTypeDisplayString: String?,
        categoryID: String,
        divisionNumber: String,
        storeNumber: String,
        prismBannerKey: String,
        searchSource: String?,
        activeQuickFilterType: String?,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit
    ) {
        // This request is never sent; it exists only so the result or error carries what was
        // searched, marked as a category search.
        val request = DeepSearchRequest(
            startIndex = offSet,
            searchType = CATEGORY_SEARCH_TYPE,
            searchSource = searchSource,
            activeFilter = activeQuickFilterType,
            taxNumber = categoryID,
            divisionNumber = divisionNumber,
            storeNumber = storeNumber,
            bannerKey = prismBannerKey,
            fulfillment = fulfilmentTypeDisplayString
        )
        // The search runs in a new scope on the main dispatcher, so the method returns at once,
        // and previousResult is set and the callback runs on the main thread once the answer
        // arrives.
        CoroutineScope(Dispatchers.Main).launch {
            val result = searchClient.categorySearchAsync(
                banner = prismBannerKey,
                division = divisionNumber,
                store = storeNumber,
                categoryId = categoryID,
                fulfillmentType = fulfilmentTypeDisplayString,
                startingIndex = offSet,
                searchSource = searchSource,
                activeFilter = activeQuickFilterType
            )
            // A failure's left value is turned into text with toString so that it fits handle's
            // String message; with no left value, the message is null.
            handle(request, callback)(
                if (result is Either.Right) Either.ofRight(result.right()) else Either.ofLeft(result.leftOrNull()?.toString())
            )
        }
    }

    /**
     * The products of an espot, found with its query parameters.
     */
    fun performEspotSearch(
        espotId: String,
        offSet: Int,
        queryParameters: Map<String, String>,
        divisionNumber: String,
        storeNumber: String,
        prismBannerKey: String,
        isFromModifyOrder: Boolean,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit
    ) {
        // Built only to travel with the outcome; the espot id stands as its search term so that
        // results name the espot searched.
        val request = DeepSearchRequest(
            searchTerm = espotId,
            startIndex = offSet,
            searchType = ESPOT_SEARCH_TYPE,
            eventSource = AnalyticalValueConstants.SEARCH_EVENT_SOURCE,
            divisionNumber = divisionNumber,
            storeNumber = storeNumber,
            bannerKey = prismBannerKey
        )
        searchClient.eSpotSearch(
            searchTerm = espotId,
            searchType = ESPOT_SEARCH_TYPE,
            banner = prismBannerKey,
            division = divisionNumber,
            store = storeNumber,
            parameters = queryParameters,
            startPos = offSet,
            fromModifyOrder = isFromModifyOrder,
            callback = handle(request, callback)
        )
    }

    /**
     * A keyword search that returns its result.
     */
    suspend fun performSynchronousSearch(deepSearchRequest: DeepSearchRequest): Either<Exception, DeepSearchResult> {
        // Sends fewer fields than performSearch and goes through no callback, so it never updates
        // previousResult.
        val result = with(deepSearchRequest) {
            searchClient.searchSynchronous(
                banner = bannerKey.orEmpty(),
                division = divisionNumber.orEmpty(),
                store = storeNumber.orEmpty(),
                searchTerm = searchTerm,
                startingIndex = startIndex,
                resultsCnt = resultsCount,
                taxNumber = taxNumber,
                sortType = sortTypeQuery,
                searchFilter = searchFilter,
                searchType = searchType,
                fulfillment = fulfillment
            )
        }
        return if (result is Either.Right) {
            Either.ofRight(DeepSearchResult(deepSearchRequest, result.right()))
        } else {
            // The failure becomes an Exception whose message is the left value's text, or null.
            Either.ofLeft(Exception(result.leftOrNull()?.toString()))
        }
    }

    /**
     * Where the next page starts, or [EnrichedProductResults.ALL_PRODUCT_ITEMS_HAVE_BEEN_RETURNED].
     */
    fun getOffsetForNextBatch(): Int =
        previousResult?.getStartingPointForNextBatch() ?: EnrichedProductResults.DEFAULT_OFFSET

    /**
     * False only when the last stored page reported that all items have been returned. With
     * nothing stored yet, DEFAULT_OFFSET is what gets compared.
     */
    fun canFetchNextSetOfProducts(): Boolean =
        getOffsetForNextBatch() != EnrichedProductResults.ALL_PRODUCT_ITEMS_HAVE_BEEN_RETURNED

    /**
     * Wraps a caller's callback into the client's callback shape and binds the request so both
     * outcomes can carry it.
     */
    private fun handle(
        request: DeepSearchRequest,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit
    ): (Either<String?, EnrichedProductResults>) -> Unit = { either ->
        if (either is Either.Right) {
            // The page is stored before the callback runs, so a callback asking
            // getOffsetForNextBatch already sees this page's next starting point.
            previousResult = either.right()
            callback(Either.ofRight(DeepSearchResult(request, either.right())))
        } else {
            // The error message may be null when the client gave none.
            callback(Either.ofLeft(DeepSearchError(request, either.leftOrNull())))
        }
    }

    /**
     * Search type codes sent to the client and stamped on the requests built for category and
     * espot searches.
     */
    private companion object {
        const val CATEGORY_SEARCH_TYPE = 8
        const val ESPOT_SEARCH_TYPE = 9
    }
}
