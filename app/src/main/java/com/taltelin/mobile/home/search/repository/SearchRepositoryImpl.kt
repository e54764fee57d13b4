/*
 * Runs the product searches of the search screens through the search client and turns each
 * successful page into a ProductSearchResultData whose products carry the customer's quantities.
 * Keyword and category searches pick their banner, division and store in order: the explicit
 * modality, then the request, then the active modality read from the modality manager at call
 * time. Espot, predictive and suggestion searches skip the request step. Every product search ends
 * in toSearchResultData, which passes a failure on unchanged and builds the result from the page
 * and its metadata. No state is kept between calls.
 */
package com.taltelin.mobile.home.search.repository

import androidx.lifecycle.LiveData
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EmpathySuggestionResult
import com.taltelin.mobile.commons.service.SearchClient
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.home.search.ProductConverterCoInteractor
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.PredictiveSearchData
import com.taltelin.mobile.home.search.model.PredictiveSearchRequest
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.util.ProductConverter
import com.taltelin.mobile.search.PredictiveTextItemsFilter
import com.taltelin.mobile.util.Either

/**
 * Searches the product catalog through the [SearchClient] and turns each page of products into
 * cart products carrying the customer's cart, list and regulars quantities.
 */
class SearchRepositoryImpl(
    private val client: SearchClient,
    private val taltelinBanner: TaltelinBanner,
    private val modalityManager: UserModalityManager,
    private val productConverterCoInteractor: ProductConverterCoInteractor,
    private val predictiveTextItemsFilter: PredictiveTextItemsFilter,
    private val productManager: ProductManager
) : SearchRepository {

    /**
     * Hands out the manager's live data as it is, so observers see each later modality change.
     */
    override fun getActiveModality(): LiveData<Modality> = modalityManager.activeModalityLiveData

    /**
     * The request's banner key wins over the app's banner; the request's search type is stamped on
     * the result rather than anything the server returns.
     */
    override suspend fun performDeepSearch(
        deepSearchRequest: DeepSearchRequest,
        basketType: BasketType,
        modality: Modality?
    ): Either<SearchErrorData, ProductSearchResultData> = with(deepSearchRequest) {
        // Inside with(deepSearchRequest), bare names such as searchTerm and startIndex are the
        // request's fields, while this is the request passed to divisionOf and storeOf.
        client.searchSynchronous(
            banner = bannerKey ?: taltelinBanner.bannerKey,
            division = divisionOf(this, modality),
            store = storeOf(this, modality),
            searchTerm = searchTerm,
            startingIndex = startIndex,
            resultsCnt = resultsCount,
            taxNumber = taxNumber,
            sortType = sortTypeQuery,
            searchFilter = searchFilter,
            searchType = searchType,
            fulfillment = fulfillment,
            broaderCategorySearch = broaderSearchStatus,
            activeFilter = activeFilter,
            searchSource = searchSource
        ).toSearchResultData(basketType, searchType)
    }

    /**
     * The request's tax number serves as the category id and is sent as an empty string when null;
     * the request's search type is stamped on the result.
     */
    override suspend fun performCategorySearch(
        deepSearchRequest: DeepSearchRequest,
        basketType: BasketType,
        modality: Modality?
    ): Either<SearchErrorData, ProductSearchResultData> = with(deepSearchRequest) {
        client.categorySearchAsync(
            banner = bannerKey ?: taltelinBanner.bannerKey,
            division = divisionOf(this, modality),
            store = storeOf(this, modality),
            categoryId = taxNumber.orEmpty(),
            fulfillmentType = fulfillment,
            startingIndex = startIndex,
            resultsCount = resultsCount,
            searchType = searchType,
            searchSource = searchSource,
            activeFilter = activeFilter,
            sortType = sortTypeQuery,
            searchFilter = searchFilter
        ).toSearchResultData(basketType, searchType)
    }

    /**
     * Only the filter path, its parameters and the term are sent, with no banner or store, and the
     * result is labelled as a keyword search.
     */
    override suspend fun performQuickFilterSearch(
        xMobileFilterQueryPath: String,
        searchTerm: String,
        xMobileFilterQueryParams: Map<String, String>,
        basketType: BasketType
    ): Either<SearchErrorData, ProductSearchResultData> =
        client.searchSynchronousWithQuickFilters(xMobileFilterQueryPath, xMobileFilterQueryParams, searchTerm)
            .toSearchResultData(basketType, DEEP_SEARCH_TYPE)

    /**
     * The app's banner is always used here, since there is no request to take a banner key from.
     */
    override suspend fun performEspotSearch(
        searchTerm: String,
        parameters: Map<String, String>,
        startingIndex: Int,
        count: Int,
        basketType: BasketType,
        modality: Modality?
    ): Either<SearchErrorData, ProductSearchResultData> {
        // With no modality given and none active, division and store are sent as empty strings.
        val searchModality = modality ?: modalityManager.getActiveModality()
        return client.eSpotSearchSynchronous(
            searchTerm = searchTerm,
            searchType = ESPOT_SEARCH_TYPE,
            banner = taltelinBanner.bannerKey,
            division = searchModality?.divisionNumber.orEmpty(),
            store = searchModality?.storeNumber.orEmpty(),
            parameters = parameters,
            startPos = startingIndex,
            resultsCnt = count
        ).toSearchResultData(basketType, ESPOT_SEARCH_TYPE)
    }

    override suspend fun performSuggestiveSearch(
        request: PredictiveSearchRequest,
        modality: Modality?
    ): Either<String?, PredictiveSearchData> {
        val searchModality = modality ?: modalityManager.getActiveModality()
        val result = client.predictiveSearchSynchronous(
            banner = taltelinBanner.bannerKey,
            storeNumber = searchModality?.storeNumber.orEmpty(),
            divisionNumber = searchModality?.divisionNumber.orEmpty(),
            searchTerm = request.searchTerm
        )
        // Only a success has its items converted, using the basket type of the request; a failure
        // passes on its left value, which may be null.
        return if (result is Either.Right) {
            Either.ofRight(
                PredictiveSearchData(
                    request.searchTerm,
                    productConverterCoInteractor.run(result.right().items, request.basketType)
                )
            )
        } else {
            Either.ofLeft(result.leftOrNull())
        }
    }

    /**
     * The suggestion service is keyed only by the modality's location id, empty when no modality
     * is known.
     */
    override suspend fun performEmpathySuggestionSearch(
        searchTerm: String?,
        modality: Modality?
    ): Either<String?, EmpathySuggestionResult> {
        val searchModality = modality ?: modalityManager.getActiveModality()
        return client.empathySuggestionSearchAsync(searchTerm, searchModality?.locationId.orEmpty())
    }

    /**
     * The filter may produce no item, and then null is returned; otherwise the single item is
     * converted with the co-interactor's context, and firstOrNull gives null if conversion yields
     * nothing.
     */
    override fun createFreeFormItem(searchTerm: String): CartProduct? {
        val item = predictiveTextItemsFilter.generateFreeFormFilterResultItem(searchTerm)
        return if (item.isPresent) {
            ProductConverter.convertToCartProducts(productConverterCoInteractor.kontext, listOf(item.get()))
                .firstOrNull()
        } else {
            null
        }
    }

    /**
     * Each level is used only when it is non-null. For example, with no modality and a request
     * division of "12", "12" is sent; with all three missing, an empty string is sent.
     */
    private fun divisionOf(request: DeepSearchRequest, modality: Modality?): String =
        modality?.divisionNumber ?: request.divisionNumber ?: modalityManager.getActiveModality()?.divisionNumber.orEmpty()

    /**
     * Store and division are resolved separately, so if the modality has a division but no store,
     * the store can come from the request or from the active modality.
     */
    private fun storeOf(request: DeepSearchRequest, modality: Modality?): String =
        modality?.storeNumber ?: request.storeNumber ?: modalityManager.getActiveModality()?.storeNumber.orEmpty()

    /**
     * A failure is rewrapped with its left value unchanged. On success, the term comes from the
     * server's searchString, not from the request, so it reflects what the server actually
     * searched.
     */
    private suspend fun Either<SearchErrorData, EnrichedProductResults>.toSearchResultData(
        basketType: BasketType,
        searchType: Int
    ): Either<SearchErrorData, ProductSearchResultData> {
        if (this !is Either.Right) {
            return Either.ofLeft(left())
        }
        val results = right()
        val metadata = results.metadata
        // Suggestions, sort type and the did-you-mean and error flags start empty or false for
        // callers to fill in. resultsCount is the server's found count, not the size of this page.
        return Either.ofRight(
            ProductSearchResultData(
                searchTerm = results.searchString,
                searchType = searchType,
                suggestions = emptyList(),
                cartProducts = productConverterCoInteractor.run(results.items, basketType),
                sortType = "",
                dymMessage = false,
                errorData = false,
                espots = results.espots,
                quickFilters = results.quickFilters.orEmpty(),
                productSearchId = metadata?.id.orEmpty(),
                isBroaderCategorySearch = metadata?.isBroaderCategorySearch ?: false,
                searchResultMessage = metadata?.searchResultsMessages
                    ?.minByOrNull { it.priority }?.message.orEmpty(),
                resultsCount = results.foundCount,
                startingIndexForNextBatch = results.getStartingPointForNextBatch(),
                metadata = metadata
            )
        )
    }

    /**
     * Search type codes sent to the server for espot searches, and used to label the results of
     * quick-filter and espot searches.
     */
    private companion object {
        const val DEEP_SEARCH_TYPE = 1
        const val ESPOT_SEARCH_TYPE = 9
    }
}
