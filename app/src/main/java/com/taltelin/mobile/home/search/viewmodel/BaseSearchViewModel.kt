/*
 * Drives the search screens: it turns typed text into predictive and empathy suggestion requests,
 * runs term ("deep"), category and quick-filter searches through SearchRepository, and publishes
 * Loading, Success and Error ViewStates together with sort-and-filter and cart-quantity updates.
 * Most search paths end in performDeepSearch or performCategorySearch. These post a Loading state,
 * cancel the running job, build a DeepSearchRequest and pass the repository's Either result to
 * handleSearchResponse. Shared state lives in searchDataCache (last request, category, active
 * filter, modality) and in previousDeepSearchResult, which pagination, filter refreshes and
 * modality changes all read. Set intentArgs before searching, because page type, source view and
 * modality are read from it on every path.
 */
package com.taltelin.mobile.home.search.viewmodel

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.components.network_notification.NetworkMonitor
import com.taltelin.mobile.components.search.SearchValidator
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.analytics.SearchAnalyticsWrapper
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.BroaderCategorySearchStatus
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.model.EmpathyPredictiveSearchData
import com.taltelin.mobile.home.search.model.ErrorStateData
import com.taltelin.mobile.home.search.model.LoadingStateData
import com.taltelin.mobile.home.search.model.PredictiveSearchRequest
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchDataCache
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.model.SortAndFilterIntentData
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.repository.ProductSearchHistoryRepository
import com.taltelin.mobile.home.search.repository.SearchRepository
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.viewmodel.usecase.UseCaseSearchAnalytics
import com.taltelin.mobile.home.search.viewmodel.usecase.UseCaseUpdateSearchResults
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch

import java.util.Locale

/**
 * The ViewModel to manage the View state of the search flow.
 */
class BaseSearchViewModel @Inject constructor(
    private val context: Context,
    internal val searchRepository: SearchRepository,
    private val productSearchHistoryRepository: ProductSearchHistoryRepository,
    private val configurationComponent: ConfigurationComponent,
    private val searchAnalyticsWrapper: SearchAnalyticsWrapper,
    private val useCaseUpdateSearchResults: UseCaseUpdateSearchResults,
    private val useCaseSearchAnalytics: UseCaseSearchAnalytics,
    private val searchCategoryCacheManager: SearchCategoryCacheManager,
    private val networkMonitor: NetworkMonitor
) : ViewModel() {
    /**
     * Handle to the running search coroutine. Each new deep, category or quick filter search
     * cancels it before launching. The earlier coroutine then stops at its next cancellable
     * suspension point instead of posting a stale result over the newer one.
     */
    @VisibleForTesting
    private var currentSearchJob: Job? = null

    /**
     * Last published result, from handleSuccessResponse or setSearchResultData. Pagination reads
     * its startingIndexForNextBatch and cartProducts, filter and quick filter refreshes reuse its
     * searchTerm and searchType, and failed pagination reposts it. While it is null, filter
     * refreshes, pagination and deep-search modality reruns do nothing.
     */
    @VisibleForTesting
    private var previousDeepSearchResult: ProductSearchResultData? = null

    /**
     * Written only by performEmpathySearch, with the term as typed and not trimmed.
     * performPredictiveSearch compares against it to skip repeats, and
     * performPredictiveSearchOnModalityChange replays it.
     */
    @VisibleForTesting
    internal var previousPredictiveSearchTerm: String? = null

    /**
     * Writes made before a job starts use value, which requires the main thread. Writes made
     * inside coroutines use postValue.
     */
    private val _deepSearchResultLiveData =
        MutableLiveData<ViewState<ProductSearchResultData, LoadingStateData, ErrorStateData>>()
    /**
     * LiveData for the features interested in the deep search results.
     */
    val deepSearchResultLiveData =
        _deepSearchResultLiveData as LiveData<ViewState<ProductSearchResultData, LoadingStateData,
            ErrorStateData>>

    /**
     * Current sort, department and filter selection. clearCacheData resets it to an empty
     * SortAndFilterData at the start of each initial search. It is read when building requests,
     * tax numbers, success results and analytics.
     */
    private val _sortAndFilterLiveData = MutableLiveData<SortAndFilterData>()
    /**
     * LiveData for the features interested in Sort & Filter
     */
    val sortAndFilterLiveData = _sortAndFilterLiveData as LiveData<SortAndFilterData>

    /**
     * Receives the re-priced product list from updateCartAndListQuantities. The value is posted
     * from a coroutine.
     */
    private val _updateCartAndListQuantitiesLiveData = MutableLiveData<List<CartProduct>>()
    /**
     * LiveData for the features having data interested in Updating Cart and Shopping List Quantity
     */
    val updateCartAndListQuantitiesLiveData =
        _updateCartAndListQuantitiesLiveData as LiveData<List<CartProduct>>

    /**
     * SingleLiveEvent for the features wanting to handle suggestion click events.
     */
    val suggestionClickEvent = SingleLiveEvent<EmpathyClickEvent>()

    /**
     * SingleLiveEvent for the features wanting to handle click event of see more XX items
     */
    val seeMoreItemsEvent = SingleLiveEvent<String>()

    /**
     * SingleLiveEvent for the features wanting to handle authentication change
     */
    val authenticationChangeEvent = SingleLiveEvent<Boolean>()

    /**
     * SingleLiveEvent for the features wanting to handle pagination fail
     */
    val paginationFailedEvent = SingleLiveEvent<SearchErrorData>()

    /**
     * SingleLiveEvent for the features wanting to handle update cart and shopping list card
     */
    val updateCartAndListQtyEvent = SingleLiveEvent<Unit>()

    /**
     * Created on first access. Its current value is the fallback wherever intentArgs.modality is
     * null, so that fallback stays null until the repository's LiveData has a value.
     */
    val activeModalityLiveData: LiveData<Modality> by lazy {
        searchRepository.getActiveModality()
    }

    /**
     * Per-search state shared across calls: the last request, category id and name, active quick
     * filter, modality and term. clearCacheData empties it only when an initial deep or category
     * search starts.
     */
    private val searchDataCache = SearchDataCache()

    /**
     * Makes only the first getEmpathySuggestionsDelay call return
     * INITIAL_EMPATHY_SUGGESTIONS_DELAY. That call flips it to false, and nothing sets it back.
     */
    private var isInitialEmpathyCall = true

    /**
     * The Intent Args for the search screen
     */
    var intentArgs: SearchIntentArgs = SearchIntentArgs()
        /**
         * On the JVM the property setter and the explicit setIntentArgs function would both
         * compile to setIntentArgs(SearchIntentArgs). Renaming the setter avoids that signature
         * clash.
         */
        @JvmName("assignIntentArgs") set

    /**
     * Sets [intentArgs]; the screens call it in this form.
     */
    fun setIntentArgs(args: SearchIntentArgs) {
        intentArgs = args
    }

    /**
     * The bootstrap value arrives as a string. A missing value, or one toLongOrNull cannot parse
     * such as "abc", falls back to DEFAULT_EMPATHY_SUGGESTIONS_DELAY (250), read once when the
     * view model is built.
     */
    private val empathySuggestionsDelay = configurationComponent
        .getBootstrapFeatureValue(
            BootstrapFeatureWrapper.BootstrapFeature.EMPATHY_PREDICTIVE_SEARCH_TIME_DELAY
        )?.toLongOrNull()
        ?: DEFAULT_EMPATHY_SUGGESTIONS_DELAY

    /**
     * Parsed the same way as the empathy delay, with DEFAULT_PREDICTIVE_SEARCH_DELAY (500) as the
     * fallback. It is internal, whereas the empathy delay is reached only through
     * getEmpathySuggestionsDelay.
     */
    internal val predictiveSearchDelay = configurationComponent
        .getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.PREDICTIVE_SEARCH_TIME_DELAY)
        ?.toLongOrNull()?.toLong() ?: DEFAULT_PREDICTIVE_SEARCH_DELAY

    /**
     * Channel for the empathy suggestions
     */
    @ExperimentalCoroutinesApi
    internal val empathyPredictiveSearchChannel = ConflatedBroadcastChannel<String>()

    /**
     * Channel for the predictive suggestions
     */
    @ExperimentalCoroutinesApi
    internal val predictiveSearchChannel =
        ConflatedBroadcastChannel<PredictiveSearchRequest>()

    /**
     * Lazy, so predictiveSearchValidatorLiveDataSource() runs once, on first access, and every
     * later read returns that same LiveData.
     */
    @ExperimentalCoroutinesApi
    @FlowPreview
    val predictiveSearchValidatorLiveData: LiveData<ViewState<*, *, *>> by lazy {
        predictiveSearchValidatorLiveDataSource()
    }

    /**
     * Lazy like the validator LiveData, so predictiveSearchResultLiveDataSource() is called once
     * and its LiveData is reused for the view model's lifetime.
     */
    @ExperimentalCoroutinesApi
    @FlowPreview
    val predictiveSearchResultLiveData: LiveData<ViewState<*, *, *>> by lazy {
        predictiveSearchResultLiveDataSource()
    }

    /**
     * LiveData for the empathy predictive suggestions
     */
    @ExperimentalCoroutinesApi
    @FlowPreview
    val empathyPredictiveSearchLiveData: LiveData<EmpathyPredictiveSearchData> by lazy {
        // Built once, on first access, by empathyPredictiveSearchLiveDataSource().
        empathyPredictiveSearchLiveDataSource()
    }

    /**
     * Asked of the network monitor on every read, never cached. performInitialDeepSearch does
     * nothing at all while this is false, not even posting an Error or Loading state.
     */
    val isNetworkAvailable: Boolean
        get() = networkMonitor.isConnected()

    /**
     *
     * performs initial deep search from the search screen based on the SearchTerm
     *
     * @param searchTerm search text of the user
     * @param searchType search type passed
     * default value = 1
     *
     */
    fun performInitialDeepSearch(
        searchTerm: String,
        searchType: Int = 1,
        basketType: BasketType = BasketType.FULFILLABLE,
        fulfillmentType: FulfillmentType? = null,
        eventSource: String = SEARCH_EVENT_SOURCE,
        isFromSuggestions: Boolean = false
    ) {
        // Only the initial deep search checks connectivity. Filter, pagination and modality reruns
        // go straight to performDeepSearch.
        if (isNetworkAvailable) {
            // Drops the previous request, category, filter and sort selection, so nothing from an
            // earlier search carries into this one.
            clearCacheData()
            // Captures the modality in effect at search time. performSearchOnModalityChange
            // compares against it to decide whether to rerun.
            searchDataCache.modality = intentArgs.modality ?: activeModalityLiveData.value

            // The term is trimmed before validation and the request, so "  milk " is searched as
            // "milk". The quick filter starts at the source view's default, and the first page
            // starts at index 0.
            performDeepSearch(
                searchTerm = searchTerm.trim(),
                fulfillment = fulfillmentType?.toString(),
                activeFilter = intentArgs.sourceView.defaultQuickFilterValue,
                searchType = searchType,
                basketType = basketType,
                eventSource = eventSource,
                isFromSuggestions = isFromSuggestions
            )
        }
    }

    /**
     * Derived on every read from the source view and fulfillment type in intentArgs, so it follows
     * later changes to intentArgs.
     */
    val modalityType: ModalityType get() {
        return useCaseUpdateSearchResults
            .getModalityType(intentArgs.sourceView, intentArgs.fulfillmentType)
    }

    /**
     *
     * this is used for performing deep search when filter change is made (departments, sort type,
     * quick filters)
     *
     * @param clearFilter pass true if filter is cleared else pass false
     * @param searchType search type confirmed by user
     *
     * default value = 1
     */
    fun performDeepSearchOnFilterChange(
        clearFilter: Boolean = false,
        searchType: Int = 1
    ) {
        // The term comes from the previous result, so before the first successful search this call
        // does nothing.
        if (previousDeepSearchResult != null) {
            val sortAndFilterData = sortAndFilterLiveData.value
            // Clearing returns to the source view's default quick filter. Otherwise the cached
            // filter stays applied, as chosen by performQuickFilterSearch or reset to "all" by a
            // modality change.
            val activeFilter = if (clearFilter) {
                intentArgs.sourceView.defaultQuickFilterValue
            } else {
                searchDataCache.activeFilter
            }

            // refreshOnFilterChange makes performDeepSearch show ApplyFilter or ResetFilter
            // instead of a full DeepSearch loading state. Departments are not passed here, so the
            // tax number comes from getTaxNumber reading the live department selection.
            performDeepSearch(
                searchTerm = previousDeepSearchResult?.searchTerm ?: "",
                sortItem = sortAndFilterData?.sortItem,
                searchFilter = sortAndFilterData?.toSearchFilter(),
                activeFilter = activeFilter,
                searchType = searchType,
                clearFilter = clearFilter,
                fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
                basketType = intentArgs.sourceView.basketType,
                refreshOnFilterChange = true,
                isFromSuggestions = previousDeepSearchResult?.isFromSuggestions ?: false
            )
        }
    }

    /**
     * Reads the cache's term, which clearCacheData resets when a new initial search starts.
     */
    val searchTerm: String
        get() = searchDataCache.searchTerm

    /**
     * function to get category name from category Id
     *
     * @param categoryId id of the category
     * @return returns the name of category if available else returns blank string
     */
    fun getCategoryName(categoryId: String): String {
        // An empty id returns "" without touching the category cache.
        if (categoryId.isEmpty()) {
            return ""
        }

        // Uses the intent's modality first and the active one second. With neither, the lookup
        // runs with an empty store key.
        val divStore = (intentArgs.modality ?: activeModalityLiveData.value)?.divStore
            ?: ""

        // Ids match ignoring case, so "ABC" finds a category whose id is "abc". The first match
        // wins, and no match, or a match without a name, gives "".
        return searchCategoryCacheManager.getCategoriesForStore(divStore)
            .allCategories.find {
                it.id.equals(categoryId, true)
            }?.name ?: ""
    }

    /**
     * Api call for predictive search.
     *
     * @param searchTerm The predictive search term
     * @param refresh set to initiate refresh search.
     * Default = false
     */
    @ExperimentalCoroutinesApi
    fun performPredictiveSearch(
        searchTerm: String,
        refresh: Boolean = false,
        basketType: BasketType = BasketType.FULFILLABLE
    ) {
        // Trims here only. previousPredictiveSearchTerm is stored untrimmed by
        // performEmpathySearch, so after it stores "tea " a call with "tea" still differs and
        // sends.
        val trimmedSearchTerm = searchTerm.trim()
        // A request goes out when the trimmed term differs from the stored one, or when refresh
        // forces a resend for the same term.
        if (previousPredictiveSearchTerm != trimmedSearchTerm || refresh) {
            // send is a suspend function, so it is launched in viewModelScope and stops if the
            // view model is cleared. The basket type travels in the request.
            viewModelScope.launch {
                predictiveSearchChannel.send(
                    PredictiveSearchRequest(
                        trimmedSearchTerm,
                        basketType = basketType
                    )
                )
            }
        }
    }

    /**
     * Performs a Predictive Search again for the previous search term on Modality Changed
     */
    @ExperimentalCoroutinesApi
    fun performPredictiveSearchOnModalityChange() {
        // Does nothing until performEmpathySearch has stored a term. refresh = true bypasses the
        // same-term check, so suggestions are fetched again under the new modality with the
        // intent's basket type.
        previousPredictiveSearchTerm?.let { searchTerm ->
            performPredictiveSearch(
                searchTerm = searchTerm,
                refresh = true,
                basketType = intentArgs.sourceView.basketType
            )
        }
    }

    /**
     * Api call for predictive empathy search as user types.
     *
     * @param searchTerm The user provided search term
     */
    @ExperimentalCoroutinesApi
    fun performEmpathySearch(searchTerm: String) {
        // Sends when the term changed, or when it is shorter than three characters even if
        // unchanged. Sending "ab" twice sends twice, while sending "abc" twice sends once.
        if (previousPredictiveSearchTerm != searchTerm || searchTerm.length < 3) {
            viewModelScope.launch {
                empathyPredictiveSearchChannel.send(searchTerm)
            }
        }
        // Stored even when nothing was sent. This is the value performPredictiveSearch compares
        // against and the term replayed on a modality change.
        previousPredictiveSearchTerm = searchTerm
    }

    /**
     * performs initial Category search from the search screen based on the categoryId
     *
     * @param categoryId category id passed by user
     * @param categoryName name of the category
     * @param basketType basket type of search
     */
    fun performInitialCategorySearch(
        categoryId: String,
        categoryName: String,
        fulfillmentType: FulfillmentType? = null,
        basketType: BasketType = BasketType.FULFILLABLE
    ) {
        // Resets cache and sort and filter exactly as the initial deep search does, then records
        // the modality for later change detection.
        clearCacheData()
        searchDataCache.modality = intentArgs.modality ?: activeModalityLiveData.value

        // shouldPaginate is false, so the category search starts at index 0 and shows a full
        // loading state.
        performCategorySearch(
            fulfillment = fulfillmentType?.toString(),
            activeFilter = intentArgs.sourceView.defaultQuickFilterValue,
            shouldPaginate = false,
            categoryId = categoryId,
            categoryName = categoryName,
            basketType = basketType
        )
    }

    /**
     *
     * performs quick filter search from search screen based on the searchTerm , searchType selected
     *
     * @param quickFilterButton quick filter button
     * @param activeFilter current active filter
     */
    fun performQuickFilterSearch(
        quickFilterButton: ProductJsonWrapper.QuickFilter,
        activeFilter: String?
    ) {
        // Term and type come from the last result and default to "" and 1 before any result
        // exists. The same defaults feed the error state below.
        val searchTerm = previousDeepSearchResult?.searchTerm ?: ""
        val searchType = previousDeepSearchResult?.searchType ?: 1
        // Stored before the action check, so even a button without an action becomes the active
        // filter for later pagination and filter refreshes.
        searchDataCache.activeFilter = activeFilter

        val errorStateData = ErrorStateData(
            searchTerm = previousDeepSearchResult?.searchTerm ?: "",
            searchType = previousDeepSearchResult?.searchType ?: 1,
            searchErrorData = SearchErrorData()
        )

        // Without an action there is no path to query. The screen gets an Error with an empty
        // SearchErrorData, and the running search job is left running.
        if (quickFilterButton.quickFilterAction == null) {
            _deepSearchResultLiveData.value = ViewState.Error(error = errorStateData)
            return
        }

        // The loading shape follows the page type: category pages get CategorySearch, all others
        // DeepSearch. isEmptyState is true because the results are replaced, not appended.
        _deepSearchResultLiveData.value = ViewState.Loading(
            loadingState = if (intentArgs.searchPageType == SearchPageType.CATEGORY_SEARCH) {
                LoadingStateData.CategorySearch(
                    searchType = searchType,
                    isEmptyState = true
                )
            } else {
                LoadingStateData.DeepSearch(
                    searchTerm = searchTerm,
                    searchType = searchType,
                    isEmptyState = true
                )
            }
        )

        // Cancelled and replaced like the deep and category searches, so only the latest of the
        // three kinds posts its result.
        currentSearchJob?.cancel()
        currentSearchJob = viewModelScope.launch {
            // The button's href and parameters shape the query instead of a DeepSearchRequest. The
            // cached request, category id and name are handed on, so on success
            // handleSearchResponse writes the same values back.
            searchRepository.performQuickFilterSearch(
                xMobileFilterQueryPath = quickFilterButton.quickFilterAction!!.href,
                searchTerm = searchTerm,
                xMobileFilterQueryParams = quickFilterButton.quickFilterAction!!.quickFilterParameters,
                basketType = intentArgs.sourceView.basketType,
            ).also { searchResult ->
                handleSearchResponse(
                    searchTerm = searchTerm,
                    searchType = searchType,
                    searchResult = searchResult,
                    categoryId = searchDataCache.categoryId,
                    categoryName = searchDataCache.categoryName,
                    shouldPaginate = false,
                    deepSearchRequest = searchDataCache.deepSearchRequest,
                    isFromSuggestions = previousDeepSearchResult?.isFromSuggestions ?: false
                )

                // Sent only on success, with the result's sort type lowercased in the default
                // locale, its result count and the last suggestion click event, if any.
                searchResult.rightOrNull()?.also {
                    searchAnalyticsWrapper.sendQuickFiltersEvent(
                        modalityChoice = quickFilterButton.title ?: "",
                        sortItem = it.sortType.lowercase(Locale.getDefault()),
                        totalHits = it.resultsCount,
                        empathyClickEvent = suggestionClickEvent.value
                    )
                }
            }
        }
    }

    /**
     * Returns whatever the history repository has stored.
     */
    fun getDeepSearchHistory(): List<String> {
        return productSearchHistoryRepository.getAllPreviousSearches()
    }

    /**
     * Writes straight through to the history repository.
     */
    fun addToDeepSearchHistory(searchTerm: String) {
        productSearchHistoryRepository.addPreviousSearch(searchTerm)
    }

    /**
     * Reads only the state currently held. An empty LiveData or a state with no success data gives
     * false.
     */
    fun canFetchNextSetOfProducts(): Boolean {
        return deepSearchResultLiveData.value?.successDataOrNull()?.canFetchNextSetOfProducts()
            ?: false
    }

    /**
     * True only when both cache flags are set. clearCacheData resets the cache, so each new
     * initial search starts from the cleared values.
     */
    fun canNavigateBackToCategorySearch(): Boolean {
        return searchDataCache.isCategorySearch && searchDataCache.isSearchWithSearchTerm
    }

    /**
     * Returns the launched Job, so callers can wait on or cancel the cart update. Each action
     * carries the intent's fulfillment, modality, basket type and category name, and whether the
     * last result was a broader category search.
     */
    fun addProductAction(
        product: CartProduct,
        position: Int,
        productSearchId: String?,
        productAnalytic: ProductAnalytic,
        action: ItemAction
    ): Job {
        return viewModelScope.launch {
            useCaseUpdateSearchResults
                .addProductAction(
                    position = position,
                    product = product,
                    action = action,
                    fulfillmentType = intentArgs.fulfillmentType,
                    modality = intentArgs.modality,
                    basketType = intentArgs.sourceView.basketType,
                    isBroaderCategorySearch = previousDeepSearchResult?.isBroaderCategorySearch,
                    productSearchId = productSearchId,
                    productAnalytic = productAnalytic,
                    categoryName = intentArgs.categoryName
                )
        }
    }

    /**
     * Gives null unless both a sort-and-filter selection and a cached request exist. The request
     * restarts at index 0 with eventSource "search", takes sort, departments and the
     * toSearchFilter(true) filter from the selection, and copies store, division, banner and
     * fulfillment from the last request.
     */
    fun buildSortAndFilterIntentData(): SortAndFilterIntentData? {
        return sortAndFilterLiveData.value?.let { sortAndFilterData ->
            searchDataCache.deepSearchRequest?.let { request ->
                SortAndFilterIntentData(
                    deepSearchRequest = DeepSearchRequest(
                        searchTerm = request.searchTerm,
                        startIndex = 0,
                        searchType = request.searchType,
                        searchSource = request.searchSource,
                        activeFilter = request.activeFilter,
                        sortOption = sortAndFilterData.sortItem.searchQuery,
                        taxNumber = request.taxNumber,
                        sortItem = sortAndFilterData.sortItem,
                        departments = sortAndFilterData.departments,
                        searchFilter = sortAndFilterData.toSearchFilter(true),
                        eventSource = "search",
                        divisionNumber = request.divisionNumber,
                        storeNumber = request.storeNumber,
                        bannerKey = request.bannerKey,
                        fulfillment = request.fulfillment
                    ),
                    sortAndFilterData = sortAndFilterData
                )
            }
        }
    }

    /**
     * Sets value directly, so callers must be on the main thread.
     */
    fun updateSortAndFilterData(
        sortAndFilterData: SortAndFilterData
    ) {
        _sortAndFilterLiveData.value = sortAndFilterData
    }

    /**
     * To reset sort and filter data
     */
    fun clearSortAndFilterData() {
        // Goes through updateSortAndFilterData, so the same main-thread rule applies.
        updateSortAndFilterData(SortAndFilterData())
    }

    /**
     * Called only by the two initial searches. Resetting sort and filter with value means those
     * entry points must also run on the main thread.
     */
    private fun clearCacheData() {
        searchDataCache.clear()
        _sortAndFilterLiveData.value = SortAndFilterData()
    }

    fun updateCartAndListQuantities(searchResultProducts: List<CartProduct>) {

        // The quantity update runs in a coroutine because the use case call suspends. Results are
        // posted, not set, from there.
        viewModelScope.launch {
            val updatedSearchResultProductList =
                useCaseUpdateSearchResults.updateCartAndListQuantities(
                    searchResultProducts,
                    intentArgs.sourceView.basketType,
                    modality
                )
            // Replaces the products kept in the last result, so a later pagination prepends the
            // updated quantities rather than the stale ones.
            previousDeepSearchResult?.cartProducts = updatedSearchResultProductList
            _updateCartAndListQuantitiesLiveData.postValue(updatedSearchResultProductList)
        }
    }

    fun performSearchOnModalityChange(changedModality: Modality?) {

        // Skips when the modality equals the one last captured, so repeated notices of the same
        // modality do not refetch. Until an initial search records one, the cached value is
        // whatever the cache starts with.
        if (searchDataCache.modality == changedModality) {
            return
        }

        searchDataCache.modality = changedModality
        // A real change resets the quick filter to "all" before the rerun.
        searchDataCache.activeFilter = "all"
        val basket = intentArgs.sourceView.basketType
        // Only deep and category pages rerun. Any other page type just records the new modality
        // and filter.
        when (intentArgs.searchPageType) {
            SearchPageType.DEEP_SEARCH -> performDeepSearchOnModalityChange(
                basket, searchDataCache.searchTerm
            )
            SearchPageType.CATEGORY_SEARCH -> performCategorySearchOnModalityChange(
                basket, searchDataCache.searchTerm
            )
            else -> {}
        }
    }

    @VisibleForTesting
    fun performPaginatedSearch(basketType: BasketType = BasketType.FULFILLABLE) {
        // Runs only when the last result says more products remain. Deep pages page through the
        // term, and category pages through the category or a term inside it.
        if (previousDeepSearchResult?.canFetchNextSetOfProducts() == true) {
            when (intentArgs.searchPageType) {
                SearchPageType.DEEP_SEARCH -> performPaginationForDeepSearch(basketType)
                SearchPageType.CATEGORY_SEARCH -> performPaginationForCategorySearch(basketType)
                else -> {}
            }
        }
    }

    fun setSearchResultData(searchResult: ProductSearchResultData) {
        // A result set here is treated as if it had been fetched. Pagination, filter refreshes and
        // failed-pagination fallback all build on it.
        previousDeepSearchResult = searchResult
        _deepSearchResultLiveData.postValue(ViewState.Success(searchResult))
    }

    /**
     * Read on every access, so it follows changes to intentArgs and to the active modality.
     */
    val modality: Modality? get() {
        return intentArgs.modality ?: activeModalityLiveData.value
    }

    fun sendEspotTappedAnalytics(espot: Espot) {
        // Passes the e-spot straight to the analytics use case.
        useCaseSearchAnalytics.sendEspotTappedAnalytics(espot)
    }

    fun sendMinimumSearchCharacterErrorAnalytics(errorMessage: String) {
        // Forwards the message unchanged to the analytics wrapper.
        searchAnalyticsWrapper.sendMinimumSearchCharacterErrorAnalytics(errorMessage)
    }

    fun sendSwitchToShipModalShownAnalytics() {
        // Forwards to the analytics wrapper with no extra data.
        searchAnalyticsWrapper.sendSwitchToShipModalShownAnalytics()
    }

    fun sendSwitchToShipSelectedAnalytics() {
        // Forwards to the analytics wrapper with no extra data.
        searchAnalyticsWrapper.sendSwitchToShipSelectedAnalytics()
    }

    fun sendSortAndFilterAnalytics(
        sortAndFilterData: SortAndFilterData,
        searchType: Int,
        searchResultsCount: Int
    ) {
        // Adds the current suggestion click event, if any, to the sort-and-filter event.
        searchAnalyticsWrapper.sendSortAndFilterAnalytics(
            sortAndFilterData = sortAndFilterData,
            searchType = searchType,
            totalHits = searchResultsCount,
            empathyClickEvent = suggestionClickEvent.value
        )
    }

    fun sendMaxQtyReachedAnalytics(searchType: Int) {
        // Adds the intent's category name, which may be null, to the event.
        useCaseSearchAnalytics.sendMaxQtyReachedAnalytics(
            searchType = searchType,
            categoryName = intentArgs.categoryName
        )
    }

    fun sendViewProductAnalytics(
        fromViewOptions: Boolean,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        searchType: Int,
        searchTerm: String
    ) {
        // Views opened from the regulars source send no view-product event.
        if (intentArgs.sourceView == SourceView.REGULARS) {
            return
        }
        // Category name and modality are read at send time, from intentArgs first and the active
        // modality second.
        val currentCategoryName = intentArgs.categoryName
        val modality = intentArgs.modality ?: activeModalityLiveData.value
        // Reflects the last published result, and gives false before any result.
        val isBroaderCategorySearch = isBroaderCategorySearch()

        useCaseSearchAnalytics.sendViewProductAnalytics(
            fromViewOptions = fromViewOptions,
            product = product,
            itemPosition = itemPosition,
            isBroaderCategorySearch = isBroaderCategorySearch,
            searchType = searchType,
            categoryName = currentCategoryName,
            productSearchId = productSearchId,
            searchTerm = if (searchTerm.isBlank()) {
                // A blank term, as in a plain category search, is replaced by the category name,
                // or by "" when that is null.
                currentCategoryName ?: ""
            } else {
                searchTerm
            },
            modalityType = modality?.modalityType,
            filterData = sortAndFilterLiveData.value,
            empathyClickEvent = suggestionClickEvent.value
        )
    }

    fun sendSubcomLimitAnalytics(
        searchType: Int,
        product: CartProduct,
        modalityType: ModalityType
    ) {
        // Adds the intent's category name and source view to the event.
        useCaseSearchAnalytics.sendSubcomLimitAnalytics(
            searchType = searchType,
            categoryName = intentArgs.categoryName,
            product = product,
            modalityType = modalityType,
            sourceView = intentArgs.sourceView
        )
    }

    fun sendCouponAnalytics(
        searchTerm: String,
        searchType: Int,
        cartProduct: CartProduct?,
        itemPosition: Int,
        action: ProductCouponAnalyticAction?,
        productSearchId: String?
    ) {
        // Filter data is converted from the current selection and is null when none is set. The
        // broader-category flag comes from the last result.
        useCaseSearchAnalytics.sendCouponAnalytics(
            searchTerm = searchTerm,
            searchType = searchType,
            cartProduct = cartProduct,
            itemPosition = itemPosition,
            action = action,
            productSearchId = productSearchId,
            isBroaderCategorySearch = isBroaderCategorySearch(),
            filterDataResult = sortAndFilterLiveData.value?.toFilterDataResult(),
            sourceView = intentArgs.sourceView,
            categoryName = intentArgs.categoryName,
            searchPageType = intentArgs.searchPageType
        )
    }

    fun getProductAnalytic(
        searchType: Int,
        searchTerm: String,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        orderId: String?,
        isListItemClick: Boolean
    ): ProductAnalytic {

        // Page context (filter data, source view, category name) is added here from the current
        // selection and intentArgs.
        return useCaseSearchAnalytics.getProductAnalytic(
            searchType,
            searchTerm,
            product,
            itemPosition,
            productSearchId,
            sortAndFilterLiveData.value?.toFilterDataResult(),
            intentArgs.sourceView,
            intentArgs.categoryName,
            orderId,
            isListItemClick
        )
    }

    fun sendEmpathyErrorDisplayAlertAnalytics() {
        // Forwards to the analytics wrapper with no extra data.
        searchAnalyticsWrapper.sendDisplayAlertScenarioForEmpathyError()
    }

    fun sendSearchErrorAnalytics(searchErrorData: SearchErrorData?, errorMessage: String) {
        // The error data may be null and is passed on as given.
        useCaseSearchAnalytics.sendSearchErrorAnalytics(searchErrorData, errorMessage)
    }

    fun sendStartNavigateForSortAndFilter() {
        // Forwards to the analytics wrapper with no extra data.
        searchAnalyticsWrapper.sendStartNavigateForSortAndFilter()
    }

    @VisibleForTesting
    internal fun getEmpathySuggestionsDelay(): Long {
        // The first call returns INITIAL_EMPATHY_SUGGESTIONS_DELAY (1), and every later call the
        // configured delay (250 unless the bootstrap value overrides it).
        return if (isInitialEmpathyCall) {
            INITIAL_EMPATHY_SUGGESTIONS_DELAY
        } else {
            empathySuggestionsDelay
        }.also {
            // The flag flips after the value is chosen, so the first call still gets the initial
            // delay and the second already gets the configured one.
            isInitialEmpathyCall = false
        }
    }

    private fun performDeepSearch(
        searchTerm: String,
        shouldPaginate: Boolean = false,
        resultsCount: Int = 50,
        sortItem: SortItem? = null,
        itemHierarchy: List<ItemHierarchy>? = null,
        searchFilter: SearchFilter? = null,
        fulfillment: String? = null,
        activeFilter: String? = null,
        searchType: Int = 1,
        basketType: BasketType = BasketType.FULFILLABLE,
        clearFilter: Boolean = false,
        eventSource: String? = SEARCH_EVENT_SOURCE,
        refreshOnFilterChange: Boolean = false,
        isFromSuggestions: Boolean = false
    ) {
        // Terms that SearchValidator rejects become an Error state at once. No request is sent,
        // and the running job is not cancelled.
        if (!SearchValidator.isValidSearchTerm(searchTerm)) {
            _deepSearchResultLiveData.value = ViewState.Error(
                error = ErrorStateData(
                    searchTerm = searchTerm,
                    searchType = searchType,
                    searchErrorData = SearchErrorData()
                )
            )
            return
        }

        // 0 for a fresh search, or the last result's startingIndexForNextBatch when paginating.
        val startingIndex = getStartingIndex(shouldPaginate)

        // Filter refreshes show ApplyFilter or ResetFilter. Other searches show DeepSearch, whose
        // isEmptyState is false only while paginating.
        _deepSearchResultLiveData.value = ViewState.Loading(
            loadingState = if (refreshOnFilterChange) {
                if (clearFilter) {
                    LoadingStateData.ResetFilter(
                        searchType = searchType
                    )
                } else {
                    LoadingStateData.ApplyFilter(
                        searchType = searchType
                    )
                }
            } else {
                LoadingStateData.DeepSearch(
                    searchTerm = searchTerm,
                    searchType = searchType,
                    isEmptyState = !shouldPaginate
                )
            }
        )

        currentSearchJob?.cancel()
        currentSearchJob = viewModelScope.launch {
            // searchType 8 uses the cached category id as the tax number. Any other type uses the
            // deepest selected department's taxNumber, or null.
            val taxNumber = getTaxNumber(
                isCategorySearch = searchType == 8,
                categoryId = searchDataCache.categoryId
            )
            val sortOption = sortItem?.searchQuery
            // isCategorySearch is false, so the source starts with DEEP_SEARCH_SOURCE_PREFIX even
            // for term searches made from category pages.
            val searchSource = getSearchSource(isCategorySearch = false)
            // The cached category id is what getBroaderCategorySearchStatus receives as its
            // taxNumber argument.
            val broaderCategorySearchStatus =
                getBroaderCategorySearchStatus(startingIndex, searchDataCache.categoryId)
            val deepSearchRequest = DeepSearchRequest(
                searchTerm = searchTerm,
                startIndex = startingIndex,
                searchType = searchType,
                searchSource = searchSource,
                activeFilter = activeFilter,
                sortOption = sortOption,
                taxNumber = taxNumber,
                sortItem = sortItem,
                departments = itemHierarchy,
                searchFilter = searchFilter,
                eventSource = eventSource,
                fulfillment = fulfillment,
                resultsCount = resultsCount,
                broaderSearchStatus = broaderCategorySearchStatus
            )
            // Cached before the call. A failed search leaves it in place, so pagination and filter
            // refreshes still read its fulfillment.
            searchDataCache.deepSearchRequest = deepSearchRequest

            // The repository gets intentArgs.modality as is, which may be null; the
            // active-modality fallback is not applied here.
            searchRepository.performDeepSearch(
                deepSearchRequest = deepSearchRequest,
                basketType = basketType,
                modality = intentArgs.modality
            ).also { searchResult ->
                handleSearchResponse(
                    searchTerm = searchTerm,
                    searchType = searchType,
                    searchResult = searchResult,
                    categoryId = searchDataCache.categoryId,
                    categoryName = searchDataCache.categoryName,
                    shouldPaginate = shouldPaginate,
                    deepSearchRequest = deepSearchRequest,
                    isFromSuggestions = isFromSuggestions
                )
            }
        }
    }

    /**
     * For category searches the category id is returned even when departments are selected.
     * Otherwise the deepest selected department decides, and with no selection the result is null.
     */
    private fun getTaxNumber(isCategorySearch: Boolean, categoryId: String?): String? {
        return if (isCategorySearch)
            categoryId
        else
            sortAndFilterLiveData.value?.departments?.lastOrNull()?.taxNumber
    }

    /**
     * Only pagination (startingIndex not 0) of a result marked broader, with a non-null id, keeps
     * CONTINUE's searchQuery. A first page or a non-broader result gives null, so the status is
     * not sent.
     */
    private fun getBroaderCategorySearchStatus(startingIndex: Int, taxNumber: String?): String? {
        return if ((startingIndex != 0) && (previousDeepSearchResult?.isBroaderCategorySearch
            == true) && (taxNumber != null)
        ) {
            BroaderCategorySearchStatus.CONTINUE.searchQuery
        } else {
            null
        }
    }

    /**
     * This is used for performing category search when category filter change is made (departments,
     * sort type,
     * quick filters)
     *
     * @param categoryId category id of selected category
     * @param categoryName category name of selected category
     * @param basketType basketType of search
     */
    fun performCategorySearchOnFilterChange(
        categoryId: String,
        categoryName: String,
        basketType: BasketType = BasketType.FULFILLABLE
    ) {
        // Needs no earlier result: it runs with the caller's category id, the cached filter and
        // fulfillment, and the current sort and filter selection.
        val sortAndFilterData = sortAndFilterLiveData.value

        performCategorySearch(
            fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
            categoryId = categoryId,
            categoryName = categoryName,
            activeFilter = searchDataCache.activeFilter,
            searchFilter = sortAndFilterData?.toSearchFilter(),
            shouldPaginate = false,
            basketType = basketType,
            sortItem = sortAndFilterData?.sortItem
        )
    }

    fun isBroaderCategorySearch(): Boolean {
        // False before any result, or when the last result carries no broader flag.
        return previousDeepSearchResult?.isBroaderCategorySearch ?: false
    }

    fun shouldShowSortAndFilterButton(resultCount: Int): Boolean {
        val isDeepSearch = intentArgs.searchPageType == SearchPageType.DEEP_SEARCH
        // Category pages also need the feature toggle on and must not be showing a
        // broader-category result.
        val isCategorySearch = intentArgs.searchPageType == SearchPageType.CATEGORY_SEARCH &&
            !isBroaderCategorySearch() &&
            configurationComponent.isFeatureToggleEnabled(
                FeatureSet.FeatureToggle.FEATURE_TOGGLE_CATEGORY_SORT_AND_FILTER
            )
        // Other page types never show the button. On a deep page, 0 results hides it and 3 shows
        // it.
        return (isDeepSearch || isCategorySearch) && resultCount > 0
    }

    /**
     * performs category search from the search screen based on the categoryId
     *
     * @param categoryId category id passed by user
     * @param categoryName name of the category
     * @param fulfillment the value of the fulfillment
     * Default = null
     * @param shouldPaginate set true for pagination
     * Default = false
     * @param basketType basket type of search
     * @param sortItem Selected Sort Type from Sort and Filters
     */
    @VisibleForTesting
    private fun performCategorySearch(
        categoryId: String?,
        categoryName: String?,
        fulfillment: String? = null,
        activeFilter: String? = null,
        searchFilter: SearchFilter? = null,
        shouldPaginate: Boolean = false,
        basketType: BasketType = BasketType.FULFILLABLE,
        sortItem: SortItem? = null
    ) {

        // A null or blank id ends the call silently, leaving state and the current job untouched.
        if (categoryId.isNullOrBlank()) {
            return
        }

        // Paginated category searches continue from the last result's next-batch index. Otherwise
        // they start at 0.
        val startingIndex = getStartingIndex(shouldPaginate)

        // Category searches always use searchType 8, both in the loading state and in the request.
        _deepSearchResultLiveData.value = ViewState.Loading(
            loadingState = LoadingStateData.CategorySearch(
                searchType = 8,
                isEmptyState = !shouldPaginate
            )
        )

        // Cancelling here also stops a running deep or quick filter search, so switching from a
        // term search to a category search keeps only the newer one.
        currentSearchJob?.cancel()
        currentSearchJob = viewModelScope.launch {
            val sortAndFilterData = sortAndFilterLiveData.value

            // The deepest selected department overrides the category id as tax number. With no
            // departments, the category id itself is used.
            val taxNumber =
                sortAndFilterData?.departments?.lastOrNull()?.taxNumber
                    ?: categoryId

            val sortOption = sortItem?.searchQuery
            val searchSource = getSearchSource(isCategorySearch = true)
            val deepSearchRequest = DeepSearchRequest(
                startIndex = startingIndex,
                searchType = 8,
                searchSource = searchSource,
                activeFilter = activeFilter,
                sortOption = sortOption,
                taxNumber = taxNumber,
                searchFilter = searchFilter,
                fulfillment = fulfillment
            )

            // The id is cached before the call. The category name is cached only on success,
            // inside handleSearchResponse.
            searchDataCache.categoryId = categoryId
            searchDataCache.deepSearchRequest = deepSearchRequest

            // Like deep search, the repository gets intentArgs.modality rather than the
            // active-modality fallback.
            searchRepository.performCategorySearch(
                deepSearchRequest = deepSearchRequest,
                basketType = basketType,
                modality = intentArgs.modality
            ).also { searchResult ->
                handleSearchResponse(
                    searchTerm = "",
                    searchType = 8,
                    searchResult = searchResult,
                    categoryId = categoryId,
                    categoryName = categoryName,
                    shouldPaginate = shouldPaginate,
                    deepSearchRequest = deepSearchRequest,
                    isFromSuggestions = false
                )
            }
        }
    }

    private fun handleSearchResponse(
        searchTerm: String,
        searchType: Int,
        searchResult: Either<SearchErrorData, ProductSearchResultData>,
        categoryId: String?,
        categoryName: String?,
        shouldPaginate: Boolean,
        deepSearchRequest: DeepSearchRequest?,
        isFromSuggestions: Boolean
    ) {
        // Routes the repository's Either: Left goes to error handling, and Right goes to caching,
        // publishing and analytics.
        when (searchResult) {
            is Either.Left -> {
                handleErrorResponse(
                    searchTerm = searchTerm,
                    searchType = searchType,
                    searchError = searchResult.left(),
                    shouldPaginate = shouldPaginate
                )
            }
            is Either.Right -> {
                val successSearchResult = searchResult.right()

                // The cache is written only on success, so a failed search keeps the earlier
                // request, id and name except where callers cached them beforehand.
                searchDataCache.apply {
                    this.deepSearchRequest = deepSearchRequest
                    this.categoryId = categoryId
                    this.categoryName = categoryName
                }

                // The term comes from the request and is "" when the request is null.
                handleSuccessResponse(
                    searchResult = successSearchResult,
                    shouldPaginate = shouldPaginate,
                    isFromSuggestions = isFromSuggestions,
                    searchTerm = deepSearchRequest?.searchTerm ?: ""
                )

                // Sent after handleSuccessResponse, so the broader-category flag reflects the
                // result just stored.
                useCaseSearchAnalytics.sendDeepSearchAnalytics(
                    searchResultData = successSearchResult,
                    eventSource = deepSearchRequest?.eventSource,
                    categoryName = categoryName,
                    isBroaderCategorySearch = previousDeepSearchResult?.isBroaderCategorySearch
                        ?: false,
                    empathyClickEvent = suggestionClickEvent.value,
                    isFromSuggestions = isFromSuggestions
                )
            }
        }
    }

    private fun handleErrorResponse(
        searchTerm: String,
        searchType: Int,
        searchError: SearchErrorData,
        shouldPaginate: Boolean
    ) {
        // A failed page keeps the results already shown and raises paginationFailedEvent. A failed
        // first page falls through to the other branches.
        if (shouldPaginate && previousDeepSearchResult != null) {
            paginationFailedEvent.postValue(searchError)
            // Reposting the earlier Success replaces the Loading state that the pagination request
            // set.
            _deepSearchResultLiveData.postValue(ViewState.Success(previousDeepSearchResult!!))
        } else if (intentArgs.sourceView == SourceView.SHOPPING_LIST &&
            intentArgs.isShoppingListEmpathyEnabled
        ) {
            // In a shopping list with empathy enabled, a free-form item for the term is shown as a
            // one-product Success marked errorData. If no item can be made, an Error is posted
            // instead.
            val freeFormItem = searchRepository.createFreeFormItem(searchTerm)
            freeFormItem?.let {
                val errorSearchResult = ProductSearchResultData(
                    searchTerm = searchTerm,
                    searchType = 1,
                    suggestions = listOf(),
                    cartProducts = listOf(it),
                    sortType = "",
                    dymMessage = false,
                    errorData = true
                )
                _deepSearchResultLiveData.postValue(ViewState.Success(errorSearchResult))
            } ?: run {
                _deepSearchResultLiveData.postValue(
                    ViewState.Error(
                        error = ErrorStateData(
                            searchTerm = searchTerm,
                            searchType = searchType,
                            searchErrorData = searchError
                        )
                    )
                )
            }
        } else {
            // All other failures post an Error carrying the repository's error data.
            _deepSearchResultLiveData.postValue(
                ViewState.Error(
                    error = ErrorStateData(
                        searchTerm = searchTerm,
                        searchType = searchType,
                        searchErrorData = searchError
                    )
                )
            )
        }
    }

    private fun handleSuccessResponse(
        searchResult: ProductSearchResultData,
        shouldPaginate: Boolean,
        isFromSuggestions: Boolean,
        searchTerm: String = ""
    ) {
        if (shouldPaginate) {
            // Paginated results get the earlier products in front, so the list grows: 50 shown
            // plus 50 fetched become 100 in the new result.
            searchResult.prependPreviousSearchProducts(previousDeepSearchResult?.cartProducts ?: listOf())
        }
        // Shopping-list empathy: an empty product list is marked errorData, and a free-form item
        // for the term is added when the repository can create one.
        if (intentArgs.sourceView == SourceView.SHOPPING_LIST &&
            intentArgs.isShoppingListEmpathyEnabled
        ) {
            if (searchResult.cartProducts.isEmpty()) {
                searchResult.errorData = true
            }
            searchRepository.createFreeFormItem(searchTerm)?.let {
                searchResult.addFreeFormItem(it)
            }
        }

        val sortAndFilterData = sortAndFilterLiveData.value
        // Copies isFiltered from the current selection and uses false when there is none.
        searchResult.isFiltered = sortAndFilterData?.isFiltered ?: false
        // Falls back to relevance's displayName when there is no selection, no sort item, or a
        // sort item without a display name.
        searchResult.sortType = if (sortAndFilterData == null ||
            sortAndFilterData.sortItem == null
        ) {
            SortItem.relevance.displayName
        } else {
            sortAndFilterData.sortItem.displayName ?: SortItem.relevance.displayName
        }

        searchResult.isFromSuggestions = isFromSuggestions

        // Only deep pages get broader-category handling, with the title and subtitle strings
        // loaded from resources.
        if (intentArgs.searchPageType == SearchPageType.DEEP_SEARCH) {
            searchResult.resetBroaderCategorySearchResult(
                noBroaderCategoryTitle = context.getString(R.string.covid_message_for_no_results),
                noBroaderCategorySubTitle =
                    context.getString(R.string.quickfilters_subtitle_zero_count)
            )
        }

        // Stored before posting, so pagination, analytics and handleSearchResponse read this
        // result.
        previousDeepSearchResult = searchResult
        _deepSearchResultLiveData.postValue(ViewState.Success(searchResult))
    }

    private fun getSearchSource(isCategorySearch: Boolean): String {
        // The string joins the prefix, a colon and the source view's source. For a source view
        // whose source is X, a category search gives "categorysearch:X" and a deep search gives
        // "deepsearch:X".
        return "${if (isCategorySearch) {
            CATEGORY_SEARCH_SOURCE_PREFIX
        } else {
            DEEP_SEARCH_SOURCE_PREFIX
        }}:${intentArgs.sourceView.getSearchSource(isCategorySearch).source}"
    }

    private fun getStartingIndex(shouldPaginate: Boolean): Int {
        // Without an earlier result, even a paginated request starts from 0.
        if (shouldPaginate && previousDeepSearchResult != null) {
            return previousDeepSearchResult!!.startingIndexForNextBatch
        }

        return 0
    }

    private fun performPaginationForDeepSearch(basketType: BasketType = BasketType.FULFILLABLE) {
        // Only results with a non-blank term paginate here. searchType is fixed to 1, and
        // departments and the cached filter and fulfillment are passed through.
        if (previousDeepSearchResult != null &&
            previousDeepSearchResult!!.searchTerm.isNotBlank()
        ) {
            val sortAndFilterData = sortAndFilterLiveData.value
            performDeepSearch(
                searchTerm = previousDeepSearchResult?.searchTerm ?: "",
                sortItem = sortAndFilterData?.sortItem,
                itemHierarchy = sortAndFilterData?.departments,
                searchFilter = sortAndFilterData?.toSearchFilter(),
                fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
                activeFilter = searchDataCache.activeFilter,
                shouldPaginate = true,
                searchType = 1,
                basketType = basketType,
                isFromSuggestions = previousDeepSearchResult!!.isFromSuggestions
            )
        }
    }

    private fun performPaginationForCategorySearch(basketType: BasketType) {
        val searchResultProductData = previousDeepSearchResult
        if (searchResultProductData != null) {
            // An empty term marks a plain category result, which pages through the category. A
            // term means a search inside the category, which is paged as a deep search with
            // searchType 8.
            if (searchResultProductData.searchTerm.isEmpty()) {
                performCategorySearch(
                    categoryId = searchDataCache.categoryId,
                    categoryName = searchDataCache.categoryName,
                    fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
                    activeFilter = searchDataCache.activeFilter,
                    searchFilter = sortAndFilterLiveData.value?.toSearchFilter(),
                    shouldPaginate = true,
                    basketType = basketType,
                    sortItem = sortAndFilterLiveData.value?.sortItem
                )
            } else {
                val sortAndFilterData = sortAndFilterLiveData.value
                performDeepSearch(
                    searchTerm = searchResultProductData.searchTerm,
                    sortItem = sortAndFilterData?.sortItem,
                    itemHierarchy = sortAndFilterData?.departments,
                    searchFilter = sortAndFilterData?.toSearchFilter(),
                    fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
                    activeFilter = searchDataCache.activeFilter,
                    shouldPaginate = true,
                    searchType = 8,
                    basketType = basketType,
                    isFromSuggestions = false
                )
            }
        }
    }

    private fun performDeepSearchOnModalityChange(
        basketType: BasketType = BasketType.FULFILLABLE,
        currentSearchTerm: String
    ) {

        // Needs both a cached term and an earlier result. The rerun uses the earlier result's term
        // and current filters and starts again from index 0.
        if (currentSearchTerm.isBlank() || previousDeepSearchResult == null) {
            return
        }

        val sortAndFilterData = sortAndFilterLiveData.value
        performDeepSearch(
            searchTerm = previousDeepSearchResult?.searchTerm ?: "",
            shouldPaginate = false,
            sortItem = sortAndFilterData?.sortItem,
            itemHierarchy = sortAndFilterData?.departments,
            searchFilter = sortAndFilterData?.toSearchFilter(),
            fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
            activeFilter = searchDataCache.activeFilter,
            searchType = 1,
            basketType = basketType,
            isFromSuggestions = previousDeepSearchResult?.isFromSuggestions ?: false
        )
    }

    private fun performCategorySearchOnModalityChange(
        basketType: BasketType,
        currentSearchTerm: String
    ) {

        val sortAndFilterData = sortAndFilterLiveData.value
        // An empty term reruns the category itself. Otherwise the term search inside the category
        // is rerun as a deep search with searchType 8 from index 0.
        if (currentSearchTerm.isEmpty()) {
            performCategorySearch(
                categoryId = searchDataCache.categoryId,
                categoryName = searchDataCache.categoryName,
                fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
                activeFilter = searchDataCache.activeFilter,
                searchFilter = sortAndFilterData?.toSearchFilter(),
                shouldPaginate = false,
                basketType = basketType,
                sortItem = sortAndFilterData?.sortItem
            )
        } else {
            performDeepSearch(
                searchTerm = currentSearchTerm,
                sortItem = sortAndFilterData?.sortItem,
                itemHierarchy = sortAndFilterData?.departments,
                searchFilter = sortAndFilterData?.toSearchFilter(),
                fulfillment = searchDataCache.deepSearchRequest?.fulfillment,
                activeFilter = searchDataCache.activeFilter,
                searchType = 8,
                basketType = basketType,
                isFromSuggestions = false
            )
        }
    }

    /**
     * Delays feed getEmpathySuggestionsDelay and the two configured delay fallbacks. The two
     * prefixes begin the strings built by getSearchSource, and SEARCH_EVENT_SOURCE is the default
     * event source for deep searches.
     */
    companion object {
        const val INITIAL_EMPATHY_SUGGESTIONS_DELAY = 1L
        const val DEFAULT_EMPATHY_SUGGESTIONS_DELAY = 250L
        const val DEFAULT_PREDICTIVE_SEARCH_DELAY = 500L
        const val SEE_MORE_RESULTS_EVENT_SOURCE = "see more results"
        const val SEARCH_EVENT_SOURCE = "search"
        const val DEEP_SEARCH_SOURCE_PREFIX = "deepsearch"
        const val CATEGORY_SEARCH_SOURCE_PREFIX = "categorysearch"
    }
}
