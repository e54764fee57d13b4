/*
 * Runs product searches against the catalog API (eSpot, keyword, quick-filter, predictive and
 * category searches) and suggestion lookups against the empathy API, turning each reply into an
 * Either whose Right is an EnrichedProductResults or suggestion result. Most searches come in two
 * forms: a callback form that enqueues the call, and a suspend form that executes it on
 * Dispatchers.IO. Callback forms report errors as Strings, while most suspend forms report
 * SearchErrorData holding the request URL and HTTP code. Successful product replies are mostly
 * written to a local product store chosen per call by the product-room-migration feature toggle,
 * and many paths report success or failure through ProductSearchEventHelper. Inclusions and facet
 * parameters come from shared helpers, so the keyword, eSpot and category calls receive them in
 * the same comma- or pipe-joined form.
 */
package com.taltelin.mobile.commons.service

import android.util.Log
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.EmpathySuggestionResult
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.error.ALayerErrorResponse
import com.taltelin.mobile.http.Call
import com.taltelin.mobile.http.Callback
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.util.Either.Left
import com.taltelin.mobile.util.Either.Right
import com.taltelin.mobile.util.app.DetailsErrorResponse
import com.taltelin.mobile.util.app.SearchErrorResponse
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

/**
 * Combines the catalog and empathy APIs with two product stores (EnrichedProductFetcher with
 * TaltelinContext, and ProductRepository) and the event helper. Which store is written is decided
 * on every update by ConfigurationComponent's feature toggle. getAppendedInclusions is inherited
 * from BaseInclusionsAdapter, and every inclusions list passes through it.
 */
open class SearchClient @Inject constructor(
    private val productCatalogApi: ProductCatalogApi,
    private val empathySearchApi: EmpathySearchApi,
    private val productFetcher: EnrichedProductFetcher,
    private val taltelinContext: TaltelinContext,
    private val productSearchEventHelper: ProductSearchEventHelper,
    private val configurationComponent: ConfigurationComponent,
    private val productRepository: ProductRepository
) : BaseInclusionsAdapter() {

    /**
     * Callback form of the eSpot search. The call is enqueued, and the callback receives one
     * Either from either the response handler or the failure handler.
     */
    fun eSpotSearch(
        searchTerm: String,
        searchType: Int,
        banner: String,
        division: String,
        store: String,
        parameters: Map<String, String>,
        startPos: Int = 0,
        resultsCnt: Int = 50,
        fromModifyOrder: Boolean = false,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ): Unit {

        // Banner, store and division are merged in front of the caller's map. With Map.plus the
        // right side wins, so a "store" key in parameters replaces the store argument.
        val extraParameters = mapOf("banner" to banner, "store" to store, "division" to division)

        // Inclusions are sent as one comma-joined string; a two-entry list [a, b] becomes "a,b".
        productCatalogApi.eSpotSearchV2(
            extraParameters + parameters, getSearchInclusions(fromModifyOrder).joinToString(","),
            startPos, resultsCnt
        )
            .enqueue(object : Callback<ProductJsonWrapper, DetailsErrorResponse> {

                override fun onResponse(
                    response: Response<ProductJsonWrapper, DetailsErrorResponse>?
                ) {
                    // Resolves to the overload with a String-error callback, which invokes the
                    // callback before updating the product store and posting the success event.
                    handleEspotSearchResponse(
                        response, callback, searchTerm, searchType, startPos, resultsCnt, division,
                        store
                    )
                }

                override fun onFailure(e: IOException?) {
                    // Transport failures surface the exception message, or an empty string when
                    // the exception or its message is null.
                    handleEspotSearchFailure(callback, e, searchTerm, searchType)
                }
            })
    }

    /**
     * Suspend twin of eSpotSearch. It builds the same request but blocks on execute inside
     * Dispatchers.IO and returns the outcome instead of calling back, with errors as
     * SearchErrorData tied to the request URL.
     */
    suspend fun eSpotSearchSynchronous(
        searchTerm: String,
        searchType: Int,
        banner: String,
        division: String,
        store: String,
        parameters: Map<String, String>,
        startPos: Int = 0,
        resultsCnt: Int = 50,
        fromModifyOrder: Boolean = false,
    ): Either<SearchErrorData, EnrichedProductResults> = withContext(Dispatchers.IO) {

        // Same merge as the callback form, so both variants send identical query parameters for
        // identical inputs.
        val extraParameters = mapOf("banner" to banner, "store" to store, "division" to division)
        val call = productCatalogApi.eSpotSearchV2(
            extraParameters + parameters, getSearchInclusions(fromModifyOrder).joinToString(","),
            startPos, resultsCnt
        )
        // Any exception from execute, not only IOException, yields a Left carrying just the URL;
        // no failure event is posted on this path.
        val response = try {
            call.execute()
        } catch (e: Exception) {
            return@withContext Either.ofLeft(SearchErrorData(call.request().url()))
        }
        // Passing the URL selects the nine-argument overload. Its callback is null, so only the
        // returned Either carries the outcome.
        val altSearchResult = handleEspotSearchResponse(
            response, null, searchTerm, searchType, startPos, resultsCnt, division, store,
            call.request().url()
        )
        altSearchResult ?: Either.ofLeft(SearchErrorData(call.request().url()))
    }

    /**
     * Reports the transport failure to the caller first, then posts the failure event for the same
     * term and type.
     */
    private fun handleEspotSearchFailure(
        callback: (Either<String, EnrichedProductResults>) -> Unit,
        e: IOException?,
        searchTerm: String,
        searchType: Int
    ) {

        callback.invoke(Either.ofLeft(e?.message.orEmpty()))
        productSearchEventHelper.postFailureEvent(searchTerm, searchType)
    }

    /**
     * Used by the synchronous eSpot path. On success it builds the results, writes the products to
     * the store and posts the success event before handing the result to the optional callback.
     * Otherwise the Left records the URL and the HTTP code, or -1 when no response exists.
     */
    private fun handleEspotSearchResponse(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>?,
        callback: ((Either<SearchErrorData, EnrichedProductResults>) -> Unit)?,
        searchTerm: String,
        searchType: Int,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String,
        url: HttpUrl
    ): Either<SearchErrorData, EnrichedProductResults> {
        val result: Either<SearchErrorData, EnrichedProductResults>
        if (response != null && response.isSuccessful()) {
            val productJsonWrapper = response.body()
            result = Either.ofRight(
                getProductResults(
                    searchTerm,
                    startPos,
                    resultsCnt,
                    searchType,
                    productJsonWrapper
                )
            )

            updateProductDetails(productJsonWrapper, division, store)
            productSearchEventHelper.postSuccessEvent(searchTerm, searchType, productJsonWrapper)
            callback?.invoke(result)
        } else {
            val error = response?.error()?.details?.joinToString(", ") { detail ->
                "${detail.fieldName}: ${detail.message}"
            }
            val errorCode = response?.code() ?: -1
            result = Either.ofLeft(SearchErrorData(url, errorCode))
            productSearchEventHelper.postFailureEvent(searchTerm, searchType)
            callback?.invoke(result)
        }
        return result
    }

    /**
     * Callback overload used by eSpotSearch. Unlike the nine-argument version, it invokes the
     * callback before the store update and success event, so the caller already holds the results
     * when those later steps run.
     */
    private fun handleEspotSearchResponse(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>?,
        callback: (Either<String, EnrichedProductResults>) -> Unit,
        searchTerm: String,
        searchType: Int,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String
    ) {

        if (response != null && response.isSuccessful()) {
            val productJsonWrapper = response.body()
            callback.invoke(
                Either.ofRight(
                    getProductResults(
                        searchTerm, startPos, resultsCnt, searchType, productJsonWrapper
                    )
                )
            )
            updateProductDetails(productJsonWrapper, division, store)
            productSearchEventHelper.postSuccessEvent(searchTerm, searchType, productJsonWrapper)
        } else {
            // Joins every detail as "fieldName: message" separated by ", "; two details (qty, too
            // large) and (store, missing) give "qty: too large, store: missing". A missing error
            // body or details list leaves null, which is passed on as an empty string.
            val error = response?.error()?.details?.joinToString(", ") { detail ->
                "${detail.fieldName}: ${detail.message}"
            }
            callback.invoke(Either.ofLeft(error.orEmpty()))
            productSearchEventHelper.postFailureEvent(searchTerm, searchType)
        }
    }

    /**
     * Requests from the modify-order flow start with no inclusions; all others start with
     * mostRelevantCoupon. Either list then goes through getAppendedInclusions.
     */
    private fun getSearchInclusions(fromModifyOrder: Boolean): List<String> {
        var inclusions = emptyList<String>()
        if (!fromModifyOrder) {
            inclusions = arrayListOf("mostRelevantCoupon")
        }
        return getAppendedInclusions(inclusions)
    }

    /**
     * Callback form of the quick-filter search, which targets a caller-supplied URL with the given
     * parameters and sends no inclusions or facets.
     */
    fun searchWithQuickFilters(
        url: String,
        parameters: Map<String, String>,
        searchString: String,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ): Unit {

        productCatalogApi.searchV3QuickFilters(url, parameters).enqueue(
            object : Callback<ProductJsonWrapper, DetailsErrorResponse> {

                override fun onResponse(
                    response: Response<ProductJsonWrapper, DetailsErrorResponse>?
                ) {
                    // On success this path posts no search event and writes nothing to the product
                    // store; it only converts the wrapper to EnrichedProductResults.
                    handleQuickFilterSearchResponse(response, searchString, callback)
                }

                override fun onFailure(e: IOException?) {
                    // Uses the two-argument overload, which posts the failure event with the fixed
                    // term "QFsearchTerm" and type 1.
                    handleSearchFailure(callback, e)
                }
            }
        )
    }

    /**
     * Suspend quick-filter search. A Right needs both a successful status and a non-null body;
     * otherwise the Left holds the URL and HTTP code. Only a thrown exception posts a failure
     * event, using type 1, and its Left has no code.
     */
    suspend fun searchSynchronousWithQuickFilters(
        url: String,
        parameters: Map<String, String>,
        searchString: String
    ): Either<SearchErrorData, EnrichedProductResults> = withContext(Dispatchers.IO) {
        val call = productCatalogApi.searchV3QuickFilters(url, parameters)
        try {
            val response = call.execute()
            val productJsonWrapper = response.body()
            if (response.isSuccessful && productJsonWrapper != null) {
                Either.ofRight(productJsonWrapper.toEnrichedProductResults(searchString))
            } else {
                val error = response.error()?.details?.joinToString(", ") { detail ->
                    "${detail.fieldName}: ${detail.message}"
                }
                Either.ofLeft(SearchErrorData(call.request().url(), response.code()))
            }
        } catch (e: Exception) {
            productSearchEventHelper.postFailureEvent(searchString, 1)
            Either.ofLeft(SearchErrorData(call.request().url()))
        }
    }

    /**
     * Converts only when there is a response, its status is successful and its body is non-null.
     * Any other combination goes to the error branch, whose message is the joined details or
     * empty.
     */
    private fun handleQuickFilterSearchResponse(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>?,
        searchString: String,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ) {
        val productJsonWrapper = response?.body()
        if (response != null && response.isSuccessful() && productJsonWrapper != null) {
            callback.invoke(
                Either.ofRight(
                    productJsonWrapper
                        .toEnrichedProductResults(searchString)
                )
            )
        } else {
            val error = response?.error()?.details?.joinToString(", ") { detail ->
                "${detail.fieldName}: ${detail.message}"
            }
            callback.invoke(Either.ofLeft(error.orEmpty()))
        }
    }

    /**
     * Four-argument failure handler used by search. It posts the failure event before invoking the
     * optional callback, and also returns the same Left.
     */
    private fun handleSearchFailure(
        callback: ((Either<String, EnrichedProductResults>) -> Unit)?,
        e: IOException?,
        searchTerm: String,
        searchType: Int
    ): Either<String, EnrichedProductResults> {
        productSearchEventHelper.postFailureEvent(searchTerm, searchType)
        val result: Either<String, EnrichedProductResults> = Either.ofLeft(e?.message.orEmpty())
        callback?.invoke(result)
        return result
    }

    /**
     * Quick-filter failure handler. The event carries a fixed term and type because no search term
     * is passed in.
     */
    private fun handleSearchFailure(
        callback: (Either<String, EnrichedProductResults>) -> Unit,
        e: IOException?
    ) {
        callback.invoke(Either.ofLeft(e?.message.orEmpty()))
        productSearchEventHelper.postFailureEvent("QFsearchTerm", 1)
    }

    /**
     * Converts a quick-filter reply without the request's paging: startPosition is always 0,
     * numberOfResults 50 and the search type 1. With 12 products and a totalCount of 240, the
     * result reports 240 total and 12 current items. eSpots and quickFilters are passed on as the
     * wrapper holds them.
     */
    private fun ProductJsonWrapper.toEnrichedProductResults(
        searchString: String?
    ): EnrichedProductResults {

        // A null product list is treated as empty, so the size and the ArrayList copy below never
        // see null.
        val productList = productList.orEmpty()
        return EnrichedProductResults(
            metaData.totalCount,
            productList.size,
            startPosition = 0,
            numberOfResults = 50,
            searchTerm = searchString,
            products = ArrayList(productList),
            metaData,
            1,
            eSpots,
            quickFilters
        )
    }

    /**
     * Callback form of the keyword search. The default searchFilter here is
     * SearchFilter.getDefault(), while searchSynchronous defaults to null, so the two forms can
     * send different filter parameters when no filter is given.
     */
    fun search(
        banner: String,
        division: String,
        store: String,
        searchTerm: String,
        startPos: Int = 0,
        resultsCnt: Int = 50,
        taxNumber: String? = null,
        sortType: String? = null,
        searchFilter: SearchFilter? = SearchFilter.getDefault(),
        searchType: Int = 1,
        searchSource: String? = null,
        fulfillment: String? = null,
        activeFilter: String? = null,
        fromModifyOrder: Boolean = false,
        broaderCategorySearch: String? = null,
        callback: (Either<String, EnrichedProductResults>) -> Unit
    ): Unit {
        // Yields "mega" only when a filter exists and asks for mega-event items; a null filter or
        // a false flag sends null.
        val onlyMegaEventItems = searchFilter?.run {
            if (isOnlyMegaEventItems) "mega" else null
        }
        // Brands are joined with "|" and nutritions with ","; brand facets A and B give "A|B".
        // Empty or absent lists become null.
        productCatalogApi.searchV3(
            banner,
            division,
            store,
            searchTerm,
            startPos,
            resultsCnt,
            taxNumber,
            sortType,
            onlyMegaEventItems,
            filterFacetQueryString(searchFilter?.brands, "|"),
            filterFacetQueryString(searchFilter?.nutritions, ","),
            getSearchInclusions(fromModifyOrder).joinToString(","),
            getFacets(searchFilter),
            searchSource,
            fulfillment,
            activeFilter,
            broaderCategorySearch
        )
            .enqueue(object : Callback<ProductJsonWrapper, DetailsErrorResponse> {

                override fun onResponse(
                    response: Response<ProductJsonWrapper, DetailsErrorResponse>?
                ) {
                    // Converts the reply through wrapDeepSearchResponseInEither, which also
                    // updates the store and posts the event, then calls back once.
                    handleDeepSearchResponse(
                        response, callback, searchTerm, searchType, startPos, resultsCnt, division,
                        store
                    )
                }

                override fun onFailure(e: IOException?) {
                    // Picks the four-argument overload, so the event carries the real term and
                    // type; the Either it returns is not used here.
                    handleSearchFailure(callback, e, searchTerm, searchType)
                }
            })
    }

    /**
     * Suspend keyword search. Its parameters mirror search, except that the start index is named
     * startingIndex and the default filter is null.
     */
    suspend fun searchSynchronous(
        banner: String,
        division: String,
        store: String,
        searchTerm: String,
        startingIndex: Int = 0,
        resultsCnt: Int = 50,
        taxNumber: String? = null,
        sortType: String? = null,
        searchFilter: SearchFilter? = null,
        searchType: Int = 1,
        fulfillment: String? = null,
        broaderCategorySearch: String? = null,
        activeFilter: String? = null,
        searchSource: String? = null,
        fromModifyOrder: Boolean = false
    ): Either<SearchErrorData, EnrichedProductResults> = withContext(Dispatchers.IO) {
        val onlyMegaEventItems = searchFilter?.run {
            if (isOnlyMegaEventItems) "mega" else null
        }
        val brandsFacetQueryString = filterFacetQueryString(searchFilter?.brands, "|")
        val call = productCatalogApi.searchV3(
            banner,
            division,
            store,
            searchTerm,
            startingIndex,
            resultsCnt,
            taxNumber,
            sortType,
            onlyMegaEventItems,
            brandsFacetQueryString,
            filterFacetQueryString(searchFilter?.nutritions, ","),
            getSearchInclusions(fromModifyOrder).joinToString(","),
            getFacets(searchFilter),
            searchSource,
            fulfillment,
            activeFilter,
            broaderCategorySearch
        )
        // An exception from execute returns a Left with only the URL and no HTTP code, and posts
        // no failure event, unlike an unsuccessful reply.
        val response = try {
            call.execute()
        } catch (e: Exception) {
            return@withContext Either.ofLeft(SearchErrorData(call.request().url()))
        }
        // Shares convertSuccessResponse with the callback path, so store updates and success
        // events match; failures map to SearchErrorData instead of a String.
        wrapDeepSearchResponse(
            response, searchTerm, searchType, startingIndex, resultsCnt, division, store,
            call.request().url()
        )
    }

    /**
     * Fetches suggestions from the empathy API on Dispatchers.IO. searchTerm may be null and is
     * passed through as is.
     */
    suspend fun empathySuggestionSearchAsync(
        searchTerm: String?,
        locationId: String
    ): Either<String, EmpathySuggestionResult> = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = empathySearchApi.getEmpathySuggestion(
                searchTerm = searchTerm,
                locationId = locationId
            ).execute()
            // Unsuccessful replies become a Left holding the error body's reason, or an empty
            // string when the body or reason is missing.
            handleEmpathySuggestionResponse(response)
                ?: Either.ofLeft(response.error()?.errors?.reason.orEmpty())
        } catch (e: IOException) {
            // Only IOException is caught and logged under LOG_TAG; other exceptions propagate to
            // the caller. The message returned to the user is fixed.
            Log.e(LOG_TAG, e.message, e)
            Either.ofLeft(
                "We are experiencing technical difficulties. Please try to view this feature again in a few moments."
            )
        }
    }

    /**
     * Maps the reply status directly to Right or Left without posting any search event or touching
     * the product store.
     */
    private fun handleEmpathySuggestionResponse(
        response: Response<EmpathySuggestionResult, ALayerErrorResponse>
    ): Either<String, EmpathySuggestionResult> {
        return if (response.isSuccessful()) {
            Right(response.body())
        } else {
            Left(response.error()?.errors?.reason.orEmpty())
        }
    }

    /**
     * Predictive suggestions on Dispatchers.IO. Unlike the empathy lookup, any Exception is caught
     * and replaced with a fixed message.
     */
    suspend fun predictiveSearchSynchronous(
        banner: String,
        storeNumber: String,
        divisionNumber: String,
        searchTerm: String
    ): Either<String, EnrichedProductResults> = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = productCatalogApi
                .predictiveSuggestV3(banner, divisionNumber, storeNumber, searchTerm).execute()
            handlePredictiveSearchResponse(searchTerm, response, divisionNumber, storeNumber)
                ?: Either.ofLeft(response?.error()?.details?.toString().orEmpty())
        } catch (e: Exception) {
            Either.ofLeft(
                "We are experiencing technical difficulties." +
                    " Please try to view this feature again in a few moments."
            )
        }
    }

    /**
     * Uses search type 5 for both events. A failure gives the error body's detail message, or
     * SearchErrorResponse.DEFAULT_ERROR_MSG when there is no response or error body.
     */
    private fun handlePredictiveSearchResponse(
        searchTerm: String,
        response: Response<ProductJsonWrapper, SearchErrorResponse>?,
        divisionNumber: String,
        storeNumber: String
    ): Either<String, EnrichedProductResults>? {
        // 5 is the predictive search type
        return if (response == null || !response.isSuccessful) {
            productSearchEventHelper.postFailureEvent(searchTerm, 5)
            Left(response?.error()?.getDetailMessage() ?: SearchErrorResponse.DEFAULT_ERROR_MSG)
        } else {
            // The success event and the store update run before the result is built, so both work
            // from the raw wrapper.
            val productJsonWrapper = response.body()
            productSearchEventHelper
                .postSuccessEvent(searchTerm, 5, productJsonWrapper)
            updateProductDetails(productJsonWrapper, divisionNumber, storeNumber)
            // numberOfResults is set to totalCount rather than a page size, and eSpots and
            // quickFilters are always empty. With a totalCount of 8 and 5 products, the result
            // reads total 8, current 5 and numberOfResults 8.
            Right(
                EnrichedProductResults(
                    totalCount = productJsonWrapper.metaData.totalCount,
                    currentItemCount = productJsonWrapper.productList?.size ?: 0,
                    startPosition = 0,
                    numberOfResults = productJsonWrapper.metaData.totalCount,
                    searchTerm = searchTerm,
                    products = ArrayList(productJsonWrapper.productList ?: emptyList()),
                    metaData = productJsonWrapper.metaData,
                    searchTypeKeyword = 5,
                    eSpots = listOf(),
                    quickFilters = listOf()
                )
            )
        }
    }

    /**
     * Category browse on Dispatchers.IO. Inclusions always start with mostRelevantCoupon because
     * there is no modify-order flag, and searchType defaults to 8. No search event is posted on
     * any path.
     */
    suspend fun categorySearchAsync(
        banner: String,
        division: String,
        store: String,
        categoryId: String,
        fulfillmentType: String? = null,
        startingIndex: Int = 0,
        resultsCount: Int = 50,
        searchType: Int = 8,
        searchSource: String? = null,
        activeFilter: String? = null,
        sortType: String? = null,
        searchFilter: SearchFilter? = null
    ): Either<SearchErrorData, EnrichedProductResults> = withContext(Dispatchers.IO) {

        val inclusions = getAppendedInclusions(arrayListOf("mostRelevantCoupon"))
        val facets: String? = getFacets(searchFilter)

        // Named arguments map activeFilter to radialFilter and fulfillmentType to
        // searchFromFulfillment. Brands and nutritions use the same separators as the keyword
        // search.
        val fetchProductsCall: Call<ProductJsonWrapper, SearchErrorResponse> =
            productCatalogApi.searchProductsByCategoryV2(
                storeNumber = store,
                divisionNumber = division,
                banner = banner,
                startingIndex = startingIndex,
                resultsCount = resultsCount,
                categoryId = categoryId,
                searchSource = searchSource,
                searchFromFulfillment = fulfillmentType,
                radialFilter = activeFilter,
                inclusions = inclusions,
                sortType = sortType,
                brands = filterFacetQueryString(searchFilter?.brands, "|"),
                nutritions = filterFacetQueryString(searchFilter?.nutritions, ","),
                facets = facets
            )
        // A thrown exception returns a Left with only the URL, matching the other synchronous
        // searches.
        val response = try {
            fetchProductsCall.execute()
        } catch (e: Exception) {
            return@withContext Either.ofLeft(SearchErrorData(fetchProductsCall.request().url()))
        }
        return@withContext handleCategorySearchResponse(
            response,
            startingIndex,
            resultsCount,
            division,
            store,
            searchType,
            fetchProductsCall.request().url()
        )
    }

    /**
     * Facet types are requested only when the filter opts in. The value is then
     * "taxonomy,brand,nutrition" in that order; otherwise it is null.
     */
    private fun getFacets(searchFilter: SearchFilter?): String? {
        return if (searchFilter != null && searchFilter.shouldIncludeFacets) {
            listOf(FACET_FILTER_TYPE_TAXONOMY, FACET_FILTER_TYPE_BRAND, FACET_FILTER_TYPE_NUTRITION)
                .joinToString(",")
        } else {
            null
        }
    }

    /**
     * Adapter from the String-error Either to the callback. All side effects happen inside the
     * wrap call, before the callback runs.
     */
    private fun handleDeepSearchResponse(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>?,
        callback: (Either<String, EnrichedProductResults>) -> Unit,
        searchTerm: String,
        searchType: Int,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String
    ) {

        val either =
            wrapDeepSearchResponseInEither(
                response, searchTerm, searchType, startPos, resultsCnt, division, store
            )
        callback.invoke(either)
    }

    /**
     * Synchronous counterpart of wrapDeepSearchResponseInEither with the same success handling. A
     * failure records the URL and HTTP code, with -1 standing for an absent response, and the
     * failure event is posted before the Left is returned.
     */
    private fun wrapDeepSearchResponse(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>?,
        searchTerm: String,
        searchType: Int,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String,
        url: HttpUrl
    ): Either<SearchErrorData, EnrichedProductResults> {
        return if (response != null && response.isSuccessful()) {
            convertSuccessResponse(
                response, searchTerm, startPos, resultsCnt, searchType, division, store
            )
        } else {
            val error = response?.error()?.details?.joinToString(", ") { detail ->
                "${detail.fieldName}: ${detail.message}"
            }
            val errorCode = response?.code() ?: -1
            productSearchEventHelper.postFailureEvent(searchTerm, searchType)
            Either.ofLeft(SearchErrorData(url, errorCode))
        }
    }

    /**
     * Callback-path conversion. Success delegates to convertSuccessResponse; failure posts the
     * failure event and returns the joined error details, or an empty string when there are none.
     */
    private fun wrapDeepSearchResponseInEither(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>?,
        searchTerm: String,
        searchType: Int,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String
    ): Either<String, EnrichedProductResults> {
        return if (response != null && response.isSuccessful()) {
            convertSuccessResponse(
                response, searchTerm, startPos, resultsCnt, searchType, division, store
            )
        } else {
            val error = response?.error()?.details?.joinToString(", ") { detail ->
                "${detail.fieldName}: ${detail.message}"
            }
            productSearchEventHelper.postFailureEvent(searchTerm, searchType)
            Either.ofLeft(error.orEmpty())
        }
    }

    /**
     * Builds the Right first, then writes the products to the store and posts the success event,
     * so both deep-search wrappers share one success sequence.
     */
    private fun convertSuccessResponse(
        response: Response<ProductJsonWrapper, DetailsErrorResponse>,
        searchTerm: String,
        startPos: Int,
        resultsCnt: Int,
        searchType: Int,
        division: String,
        store: String
    ): Either.Right<EnrichedProductResults> {

        val productJsonWrapper = response.body()
        val result = Either.ofRight(
            getProductResults(
                searchTerm, startPos, resultsCnt, searchType, productJsonWrapper
            )
        )
        updateProductDetails(productJsonWrapper, division, store)
        productSearchEventHelper.postSuccessEvent(searchTerm, searchType, productJsonWrapper)
        return result
    }

    /**
     * Category reply conversion. A null response gives a Left with only the URL, while an
     * unsuccessful status, a null body or a null product list gives a Left with the HTTP code. On
     * success searchTerm is empty, and missing eSpots or quickFilters become empty lists.
     */
    private fun handleCategorySearchResponse(
        response: Response<ProductJsonWrapper, SearchErrorResponse>?,
        startPos: Int,
        resultsCnt: Int,
        division: String,
        store: String,
        searchType: Int,
        url: HttpUrl
    ): Either<SearchErrorData, EnrichedProductResults> {
        if (response != null) {
            val productJsonWrapper = response.body()
            if (!response.isSuccessful ||
                (productJsonWrapper == null || productJsonWrapper.productList == null)
            ) {
                return Either.ofLeft(SearchErrorData(url, response.code()))
            }

            val enrichedProductResults = EnrichedProductResults(
                productJsonWrapper.metaData.totalCount,
                productJsonWrapper.productList!!.size,
                startPosition = startPos,
                numberOfResults = resultsCnt,
                searchTerm = "",
                products = productJsonWrapper.productList?.toList() ?: emptyList(),
                metaData = productJsonWrapper.metaData,
                searchTypeKeyword = searchType,
                eSpots = productJsonWrapper.eSpots ?: emptyList(),
                quickFilters = productJsonWrapper.quickFilters ?: emptyList()
            )

            // Same toggle as updateProductDetails, but it stores arrayListOfItems from the built
            // results rather than the raw wrapper list.
            if (configurationComponent.isFeatureToggleEnabled(
                    FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION
                )
            ) {
                // Products are keyed by division and store concatenated; division "12" with store
                // "345" gives "12345".
                productRepository.updateProductDetails(
                    enrichedProductResults.arrayListOfItems, "$division$store"
                )
            } else {
                productFetcher.updateProductsCache(
                    taltelinContext, enrichedProductResults.arrayListOfItems, division, store
                )
            }
            return Either.ofRight(enrichedProductResults)
        }
        return Either.ofLeft(SearchErrorData(url))

    }

    /**
     * The toggle is read on every call, so each write goes to whichever store it selects at that
     * moment. The repository receives an empty list when productList is null; the fetcher receives
     * the list as it is, null included.
     */
    private fun updateProductDetails(
        productJsonWrapper: ProductJsonWrapper,
        division: String,
        store: String
    ) {
        if (configurationComponent.isFeatureToggleEnabled(
                FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION
            )
        ) {
            productRepository.updateProductDetails(
                productJsonWrapper.productList ?: emptyList(), "$division$store"
            )
        } else {
            productFetcher.updateProductsCache(
                taltelinContext, productJsonWrapper.productList, division, store
            )
        }
    }

    /**
     * Returns null for a null or empty list, so an empty string is never passed to the API.
     * Otherwise it joins each facetName; [gluten free, organic] with "," gives "gluten
     * free,organic".
     */
    private fun filterFacetQueryString(
        facets: List<FilterFacet>?,
        separator: String,
    ): String? {
        return if (facets.isNullOrEmpty()) {
            null
        } else {
            facets.joinToString(separator) { filterFacet -> filterFacet.facetName }
        }
    }

    /**
     * Copies the request's start position and result count into the results. A null product list
     * yields an empty ArrayList with currentItemCount 0, while totalCount still comes from
     * metaData.
     */
    private fun getProductResults(
        searchTerm: String,
        startPos: Int,
        resultsCnt: Int,
        searchType: Int,
        wrapper: ProductJsonWrapper
    ): EnrichedProductResults {
        val enrichedProductResults: EnrichedProductResults
        val productList = wrapper.productList
        if (productList != null) {
            enrichedProductResults = EnrichedProductResults(
                totalCount = wrapper.metaData.totalCount,
                currentItemCount = productList.size,
                startPosition = startPos,
                numberOfResults = resultsCnt,
                searchTerm = searchTerm,
                products = ArrayList(productList),
                metaData = wrapper.metaData,
                searchTypeKeyword = searchType,
                eSpots = wrapper.eSpots,
                quickFilters = wrapper.quickFilters
            )
        } else {
            enrichedProductResults = EnrichedProductResults(
                totalCount = wrapper.metaData.totalCount,
                currentItemCount = 0,
                startPosition = startPos,
                numberOfResults = resultsCnt,
                searchTerm = searchTerm,
                products = ArrayList<EnrichedProduct>(),
                metaData = wrapper.metaData,
                searchTypeKeyword = searchType,
                eSpots = wrapper.eSpots,
                quickFilters = wrapper.quickFilters
            )
        }
        return enrichedProductResults
    }

    /**
     * Holds the facet type names joined by getFacets and the log tag used for empathy lookup
     * errors.
     */
    companion object {
        private const val FACET_FILTER_TYPE_TAXONOMY = "taxonomy"
        private const val FACET_FILTER_TYPE_BRAND = "brand"
        private const val FACET_FILTER_TYPE_NUTRITION = "nutrition"
        private const val LOG_TAG = "SearchClient"
    }
}
