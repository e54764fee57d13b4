/*
 * Runs the search screen's product searches and predictive suggestions, and holds the filter and
 * pagination state that each request is built from. Deep, quick-filter, category and espot
 * searches all follow the same path. Each picks an offset (zero on reset, otherwise the next batch
 * from deepSearchHelper) and shows the loading view when that offset is zero. It then hands a
 * request and the caller's callback to deepSearchHelper. convertProduct turns result items into
 * cart products and pushes them into the view updater, together with a sort-and-filter request
 * rebuilt from filterData. initTaltelinSearchViewResultUpdater must run first, because these paths
 * read the lateinit updater. Empathy suggestions run in viewModelScope and are published through a
 * LiveData, while espot visibility durations go to analytics.
 */
package com.taltelin.mobile.home.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MAGIKpm
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.EnrichedProductResults
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.commons.service.SearchResultsMessage
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.ProductConverterInteractor
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.model.BroaderCategorySearchStatus
import com.taltelin.mobile.home.search.model.DeepSearchError
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.home.search.model.EmpathyClickEvent
import com.taltelin.mobile.home.search.model.EmpathyPredictiveSearchData
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.model.toSearchItems
import com.taltelin.mobile.home.search.products.TaltelinSearchViewResultsUpdater
import com.taltelin.mobile.home.search.repository.SearchRepository
import com.taltelin.mobile.home.search.service.DeepSearchHelper
import com.taltelin.mobile.home.search.service.SuggestSearchHelper
import com.taltelin.mobile.home.search.service.SuggestSearchResult
import com.taltelin.mobile.home.search.util.getFilterDataResult
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.FilterDataCreator
import com.taltelin.mobile.search.PredictiveTextItemsFilter
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  View model used by the search component to perform deep, empathy and suggest searches.
 */
class BaseSearchComponentViewModel @Inject constructor(
    private val searchCategoryCacheManager: SearchCategoryCacheManager,
    var deepSearchHelper: DeepSearchHelper,
    val productConverterInteractor: ProductConverterInteractor,
    val enrichedProductFetcher: EnrichedProductFetcher,
    val analyticsManager: AnalyticsManager,
    val suggestSearchHelper: SuggestSearchHelper,
    val taltelinBanner: TaltelinBanner,
    val configurationClient: ConfigurationClient,
    val searchRepository: SearchRepository
) : ViewModel() {

    /**
     * Current sort, hierarchy and filter selection. Every request builder reads it, and it stays
     * null until assigned from outside or by updateFilterDataIfNull.
     */
    var filterData: FilterData? = null
    /**
     * Decides whether a later page asks for CONTINUE in getBroaderCategorySearchStatus. It is set
     * on each zero-offset load, cleared by handleDeepSearchResultFromFilter and overwritten by
     * updateBroaderCategorySearch.
     */
    var isBroaderCategorySearch = false
    private lateinit var taltelinSearchViewResultsUpdater: TaltelinSearchViewResultsUpdater
    /**
     * Last term passed to performEmpathyPredictiveSearch, used to skip a repeat request for the
     * same term of three or more characters.
     */
    private var previousPredictiveSearchTerm: String? = null
    /**
     * Running empathy suggestion coroutine, cancelled whenever a new predictive search starts.
     */
    private var previousSuggestSearchJob: Job? = null
    /**
     * Message text chosen by updateSearchResultsMessage, or an empty string when there is none.
     */
    var searchResultsMessage: String? = null

    /**
     * Written with postValue from the suggestion coroutine, and exposed read-only through the
     * property below.
     */
    private val _empathyPredictiveSearchLiveData =
        MutableLiveData<ViewState<EmpathyPredictiveSearchData, Int, String>>()
    val empathyPredictiveSearchLiveData: LiveData<ViewState<EmpathyPredictiveSearchData, Int, String>> =
        _empathyPredictiveSearchLiveData

    val suggestionClickEvent = SingleLiveEvent<EmpathyClickEvent>()

    /**
     * Returns an empty string when categoryId is empty or when no cached category for the store
     * has a matching id.
     */
    fun getCategoryName(divisionStoreNumber: String, categoryId: String): String {
        if (categoryId.isNotEmpty()) {
            val categories = searchCategoryCacheManager.getCategoriesForStore(divisionStoreNumber)
            val category =
                categories.allCategories.firstOrNull { it.id.equals(categoryId, true) }
            return category?.name ?: ""
        }
        return ""
    }

    /**
     * Applies a result produced from the filter screen. It clears the broader-category flag so the
     * next pages do not ask for CONTINUE, and it stores the results as the helper's
     * previousResult.
     */
    fun handleDeepSearchResultFromFilter(deepSearchResult: DeepSearchResult) {
        isBroaderCategorySearch = false
        deepSearchHelper.previousResult = deepSearchResult.results
    }

    fun performDeepSearch(
        query: String,
        searchType: Int,
        eventSource: String?,
        isCategorySearch: Boolean,
        categoryId: String,
        searchSource: String,
        fulfillmentTypeDisplayString: String?,
        isModifyOrderFlow: Boolean,
        modality: Modality,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit,
        resetPagination: Boolean = false
    ) {
        // With resetPagination true the offset is 0, which shows the loading view and makes the
        // request start a new broader-category search when a tax number exists.
        val offsetForNextBatch =
            getOffsetForNextBatch(
                resetPagination
            )
        // Passing true makes a zero-offset deep search clear isBroaderCategorySearch. This runs
        // before the request is built, although at offset 0 the status is START regardless of the
        // flag.
        checkOffsetAndUpdateSearchView(offsetForNextBatch, searchType, query, true)
        // In a category search the category id is the tax number, otherwise the last selected
        // hierarchy level's tax number is used, and the result may be null.
        val taxNumber = getTaxNumber(isCategorySearch, categoryId)
        deepSearchHelper.performSearch(
            deepSearchRequest = DeepSearchRequest(
                modelSearchTerm = query,
                offSet = offsetForNextBatch,
                searchType = searchType,
                searchSource = searchSource,
                activeQuickFilterType = getActiveFilter(resetPagination),
                searchRefinementString = filterData?.sortItem?.searchQuery,
                taxNumber = taxNumber,
                sortItem = filterData?.sortItem,
                filteredItemHierarchies = filterData?.itemHierarchy,
                searchFilter = filterData?.searchFilter,
                sourceType = eventSource,
                divisionNumber = modality.divisionNumber,
                storeNumber = modality.storeNumber,
                prismBannerKey = taltelinBanner.bannerKey,
                fulfilmentTypeDisplayString = fulfillmentTypeDisplayString,
                searchQolProperties = HashMap(),
                limit = 50,
                broaderCategorySearch = getBroaderCategorySearchStatus(
                    offsetForNextBatch,
                    taxNumber
                )
            ),
            isFromModifyOrder = isModifyOrderFlow,
            callback = callback
        )
    }

    private fun checkOffsetAndUpdateSearchView(
        offsetForNextBatch: Int,
        searchType: Int,
        modelSearchTerm: String,
        isDeepSearch: Boolean = false
    ) {
        if (offsetForNextBatch == 0) {
            taltelinSearchViewResultsUpdater.showDeepSearchView()
            taltelinSearchViewResultsUpdater.showDeepSearchLoadingItems(
                searchType,
                modelSearchTerm
            )
            // Category and espot searches use the default false and so set the flag to true, while
            // deep and quick-filter searches set it to false.
            isBroaderCategorySearch = !isDeepSearch
        }
    }

    /**
     * Performs a deep search with the given quick filter.
     */
    fun performQuickFilterSearch(
        query: String,
        categoryId: String,
        categoryName: String,
        isCategorySearch: Boolean,
        eventSource: String?,
        parameters: Map<String, String>,
        url: String,
        fulfillmentTypeDisplayString: String?,
        modality: Modality,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit
    ) {
        // The category name stands in only for the loading view's term, and the request below
        // still sends the original query.
        val true_query = if (isCategorySearch && query.isBlank()) {
            categoryName
        } else {
            query
        }
        checkOffsetAndUpdateSearchView(
            0,
            SearchType.DEEP_SEARCH.toCficEventSearchType(),
            true_query,
            isDeepSearch = true
        )
        val taxNumber = getTaxNumber(isCategorySearch, categoryId)
        // The quick filter travels in url and parameters, so activeQuickFilterType is null. The
        // offset is fixed at 0, so a non-null tax number always yields START.
        deepSearchHelper.performQuickFilterSearch(
            url = url,
            urlParameters = parameters,
            deepSearchRequest = DeepSearchRequest(
                modelSearchTerm = query,
                offSet = 0,
                searchType = SearchType.DEEP_SEARCH.toCficEventSearchType(),
                searchSource = null,
                activeQuickFilterType = null,
                searchRefinementString = filterData?.sortItem?.searchQuery,
                taxNumber = taxNumber,
                sortItem = filterData?.sortItem,
                filteredItemHierarchies = filterData?.itemHierarchy,
                searchFilter = filterData?.searchFilter,
                sourceType = eventSource,
                divisionNumber = modality.divisionNumber,
                storeNumber = modality.storeNumber,
                prismBannerKey = taltelinBanner.bannerKey,
                fulfilmentTypeDisplayString = fulfillmentTypeDisplayString,
                searchQolProperties = HashMap(),
                limit = 50,
                broaderCategorySearch = getBroaderCategorySearchStatus(
                    0,
                    taxNumber
                )
            ),
            callback = callback
        )
    }

    /**
     * Returns categoryId as given for a category search, even when it is empty. Otherwise it
     * returns the tax number of the last entry in filterData's item hierarchy.
     */
    private fun getTaxNumber(
        isCategorySearch: Boolean,
        categoryId: String?
    ): String? {
        return if (isCategorySearch) {
            categoryId
        } else {
            filterData?.itemHierarchy?.lastOrNull()?.taxNumber
        }
    }

    /**
     * Create deep search request for sort and filter.
     */
    private fun createDeepSearchRequestForSortAndFilter(
        query: String,
        searchType: Int,
        categoryId: String,
        searchSource: String,
        fulfillmentTypeDisplayString: String?,
        modality: Modality?
    ): DeepSearchRequest? {
        // Here the hierarchy's tax number takes precedence, and categoryId is only a fallback, the
        // reverse of getTaxNumber.
        val taxNumber = filterData?.itemHierarchy?.lastOrNull()?.taxNumber
        // apply changes the searchFilter object held by filterData itself, so facets stay
        // requested for every later request that reads it.
        val searchFilter = filterData?.searchFilter?.apply {
            shouldIncludeFacets = true
        }
        var deepSearchRequest: DeepSearchRequest? = null
        // A null modality yields a null request, which makes convertProduct skip the adapter
        // update.
        if (modality != null) {
            deepSearchRequest = DeepSearchRequest(
                modelSearchTerm = query,
                offSet = 0,
                searchType = searchType,
                taxNumber = taxNumber ?: if (categoryId.isEmpty()) taxNumber else categoryId,
                searchSource = searchSource,
                activeQuickFilterType = getActiveFilter(false),
                searchRefinementString = filterData?.sortItem?.searchQuery,
                sortItem = filterData?.sortItem,
                filteredItemHierarchies = filterData?.itemHierarchy,
                searchFilter = searchFilter,
                sourceType = "search",
                divisionNumber = modality.divisionNumber,
                storeNumber = modality.storeNumber,
                prismBannerKey = taltelinBanner.bannerKey,
                fulfilmentTypeDisplayString = fulfillmentTypeDisplayString
            )
        }
        return deepSearchRequest
    }

    /**
     * Returns the Broader Category Search Status to be passed to API call.
     * Without a tax number the status is null.
     * Otherwise the status is
     * START - for the first batch (offset 0)
     * CONTINUE - for later batches while a broader category search is running
     * and null in all other cases.
     */
    private fun getBroaderCategorySearchStatus(offsetForNextBatch: Int, taxNumber: String?): String? {
        // Example: with taxNumber "42", offset 0 gives START. At offset 50 it gives CONTINUE if
        // the flag is true and null if it is false.
        if (taxNumber == null) {
            return null
        } else {
            if (offsetForNextBatch == 0) {
                return BroaderCategorySearchStatus.START.searchQuery
            } else if (isBroaderCategorySearch) {
                return BroaderCategorySearchStatus.CONTINUE.searchQuery
            } else {
                return null
            }
        }
    }

    /**
     * Get active filter string to be passed to API call.
     */
    private fun getActiveFilter(resetFilters: Boolean = true): String? {
        // Reads the "activeFilter" entry from the parameters of the quick filter currently active
        // in the updater. The result is null when no filter is active or the key is absent.
        return if (!resetFilters) {
            taltelinSearchViewResultsUpdater.getActiveFilter()?.quickFilterAction?.quickFilterParameters?.get(
                ACTIVE_QUICK_FILTER
            )
        } else {
            null
        }
    }

    /**
     * Must be called before any search or predictive search method. taltelinSearchViewResultsUpdater
     * is lateinit and throws UninitializedPropertyAccessException if read first.
     */
    fun initTaltelinSearchViewResultUpdater(updater: TaltelinSearchViewResultsUpdater) {
        this.taltelinSearchViewResultsUpdater = updater
    }

    /**
     * Affects only later non-zero-offset requests, where it decides between CONTINUE and no
     * broader-category status.
     */
    fun updateBroaderCategorySearch(isBroaderCategorySearch: Boolean) {
        this.isBroaderCategorySearch = isBroaderCategorySearch
    }

    /**
     * Keeps the message whose priority value is lowest. A null or empty list, or a null message,
     * results in an empty string.
     */
    fun updateSearchResultsMessage(searchResultsMessages: List<SearchResultsMessage>?) {
        searchResultsMessage = searchResultsMessages?.run {
            val lowestPriorityMessage = this.fold(
                null,
                { account: SearchResultsMessage?, element: SearchResultsMessage ->
                    when {
                        // The first element seeds the fold. Because the comparison is strict, ties
                        // keep the earlier message. For example, priorities 3, 1, 1 select the
                        // first message with priority 1.
                        account == null -> element
                        account.priority > element.priority -> element
                        else -> account
                    }
                }
            )
            lowestPriorityMessage?.message
        }.orEmpty()
    }

    /**
     *  Performs the category search for a given categoryId.
     */
    fun performCategorySearch(
        categoryID: String,
        searchType: Int,
        fulfillmentTypeDisplayString: String?,
        searchSource: String,
        modality: Modality,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit,
        resetPagination: Boolean = false
    ) {
        // Unlike performDeepSearch, this path leaves isDeepSearch false, so a zero-offset category
        // load marks the search as broader-category.
        val offsetForNextBatch = getOffsetForNextBatch(resetPagination)
        checkOffsetAndUpdateSearchView(offsetForNextBatch, searchType, categoryID)
        deepSearchHelper.performCategorySearch(
            offSet = offsetForNextBatch,
            fulfilmentTypeDisplayString = fulfillmentTypeDisplayString,
            categoryID = categoryID,
            divisionNumber = modality.divisionNumber,
            storeNumber = modality.storeNumber,
            prismBannerKey = taltelinBanner.bannerKey,
            searchSource = searchSource,
            activeQuickFilterType = getActiveFilter(resetPagination),
            callback = callback
        )
    }

    /**
     *  Performs the deep search for the given espot and query parameters.
     */
    fun performEspotSearch(
        name: String,
        parameters: Map<String, String>,
        searchType: Int,
        isModifyOrderFlow: Boolean,
        modality: Modality,
        callback: (Either<DeepSearchError, DeepSearchResult>) -> Unit,
        resetPagination: Boolean = false
    ) {
        // The espot id doubles as the loading view's search term.
        val offsetForNextBatch = getOffsetForNextBatch(resetPagination)
        checkOffsetAndUpdateSearchView(offsetForNextBatch, searchType, name)
        deepSearchHelper.performEspotSearch(
            espotId = name,
            offSet = offsetForNextBatch,
            queryParameters = parameters,
            divisionNumber = modality.divisionNumber,
            storeNumber = modality.storeNumber,
            prismBannerKey = taltelinBanner.bannerKey,
            isFromModifyOrder = isModifyOrderFlow,
            callback = callback
        )
    }

    /**
     * Zero when resetting, otherwise whatever offset deepSearchHelper reports for the next page.
     */
    private fun getOffsetForNextBatch(resetPagination: Boolean = false) =
        if (resetPagination) {
            0
        } else {
            deepSearchHelper.getOffsetForNextBatch()
        }

    /**
     * Whether the next set of products can be fetched.
     */
    fun canFetchNextSetOfProducts(): Boolean {
        // Delegates wholly to deepSearchHelper, which tracks the pagination state.
        return deepSearchHelper.canFetchNextSetOfProducts()
    }

    /**
     *  Converts product into Cart Product.
     */
    fun convertProduct(
        taltelinContext: TaltelinContext,
        deepSearchResults: EnrichedProductResults,
        eSpots: List<Espot>,
        quickFilterList: List<ProductJsonWrapper.QuickFilter>,
        basketType: BasketType,
        query: String,
        searchType: Int,
        categoryId: String,
        searchSource: String,
        fulfillmentTypeDisplayString: String?,
        analyticFeatureName: String,
        isModifyOrderFlow: Boolean,
        isCategorySearch: Boolean,
        modality: Modality?,
        isEspotSearch: Boolean? = false
    ) {
        // The conversion reports back through the listener, and the adapter is updated from inside
        // update rather than when this call returns.
        productConverterInteractor.execute(
            deepSearchResults.items,
            basketType,
            object : ProductConverterInteractor.Listener {
                override fun update(cartProducts: List<CartProduct>) {
                    val metadata = deepSearchResults.metadata
                    // A missing metadata block gives an empty model score id and a
                    // broader-category value of false.
                    val modelScoreId = metadata?.id ?: ""
                    // This local value comes from the response metadata and shadows the view
                    // model's own flag, which it does not change.
                    val isBroaderCategorySearch = metadata?.isBroaderCategorySearch ?: false
                    val deepSearchRequest =
                        createDeepSearchRequestForSortAndFilter(
                            query,
                            searchType,
                            categoryId,
                            searchSource,
                            fulfillmentTypeDisplayString,
                            modality
                        )
                    // Both filterData and a request built from a non-null modality are needed, and
                    // otherwise the converted products are not shown.
                    if (filterData != null && deepSearchRequest != null) {
                        taltelinSearchViewResultsUpdater.updateDeepSearchAdapter(
                            taltelinContext,
                            deepSearchRequest,
                            cartProducts,
                            filterData!!,
                            deepSearchResults.foundCount,
                            analyticFeatureName,
                            isModifyOrderFlow,
                            isCategorySearch,
                            eSpots,
                            modelScoreId,
                            quickFilterList,
                            modality,
                            isBroaderCategorySearch,
                            isEspotSearch ?: false
                        )
                    }
                }
            }
        )
    }

    /**
     * Null when no filter data has been set yet.
     */
    fun getFilterDataResult(): FilterDataResult? {
        return filterData?.let { filterData?.getFilterDataResult() }
    }

    /**
     * Creates filter data only once: an existing filterData is kept, and nothing happens unless
     * the result carries both metadata and a search string.
     */
    fun updateFilterDataIfNull(deepSearchRequest: DeepSearchRequest, deepSearchResult: DeepSearchResult) {
        deepSearchResult.let {
            val metaData = it.results?.metadata
            val searchString = it.results?.searchString
            if (filterData == null && metaData != null && searchString != null) {
                filterData = FilterDataCreator.createFilterData(
                    metaData,
                    searchString,
                    deepSearchRequest.finalFilterHierarchy,
                    deepSearchRequest.sortItem,
                    deepSearchRequest.searchFilter
                )
            }
        }
    }

    /**
     * Perform suggest search for the [searchQuery] given.
     */
    fun performSuggestSearch(
        basketType: BasketType,
        isFromShoppingList: Boolean,
        storeNumber: String,
        banner: String,
        filter: PredictiveTextItemsFilter?,
        callback: (Either<String, SuggestSearchResult>) -> Unit,
        searchQuery: String,
        division: String
    ) {
        // The updater is told about the new query before the suggest request is sent, and the
        // outcome reaches only the given callback.
        taltelinSearchViewResultsUpdater.startPredictiveSearch(searchQuery)

        suggestSearchHelper.performSuggestSearch(
            basketType,
            isFromShoppingList,
            searchQuery,
            division,
            storeNumber,
            banner,
            filter,
            callback
        )
    }

    /**
     *  Verify the distinct Visible Espots and send the Analytics on duration of the visibility.
     */
    fun verifyVisibleEspots(visibleESpots: List<Espot>, espotsRenderedTimes: Map<String, Long>) {
        // Each espot is reported once, by the first occurrence of its id. The reported value is
        // the time in milliseconds since its recorded render time. For example, rendered at 10000
        // and now 12500 gives End(2500).
        if (visibleESpots.isNotEmpty()) {
            val distinctEspots = mutableListOf<Espot>()
            val checkList: HashSet<String> = HashSet<String>()
            visibleESpots.forEach { espot ->
                if (checkList.add(espot.espotId)) {
                    distinctEspots.add(espot)
                }
            }
            distinctEspots.forEach { espot ->
                val impressionTime = espotsRenderedTimes[espot.espotId]
                val time = if (impressionTime == null) {
                    // An espot with no recorded render time is reported with zero visible time.
                    NO_VISIBLE_TIME
                } else {
                    (DateTimeUtil.getCurrentTimeInMillis() - impressionTime)
                }
                analyticsManager.sendScenarioAnalytics(
                    MakeAGoodImpressionScenario(
                        pageName = AnalyticsPageName.Search.ProductSearchResults,
                        componentName = MakeAGoodImpressionComponent.Espot,
                        kpm = MAGIKpm.True(
                            monetizationItems = listOf(
                                MonetizationValueBuilder.MAGIMonetization(
                                    espotId = espot.espotId,
                                    espotName = espot.name ?: "",
                                    impressionId = espot.impressionId,
                                    viewStatus = AnalyticsObject.ViewStatus.End(time.toInt())
                                )
                            )
                        ),
                        itemIndex = espot.position
                    )
                )
            }
        }
    }

    /**
     *  Perform Empathy Predictive Search.
     *  Search terms shorter than 3 characters are sent as no term.
     */
    fun performEmpathyPredictiveSearch(
        searchTerm: String? = null
    ) {
        // Only a repeat of the same term of three or more characters is skipped. Null and short
        // terms always start a new request.
        if (previousPredictiveSearchTerm == searchTerm &&
            (searchTerm != null && searchTerm.length >= 3)
        ) {
            return
        }
        previousPredictiveSearchTerm = searchTerm
        // Cancelling the earlier job stops an older response from overwriting the newest term's
        // suggestions, as far as that job is still cancellable.
        previousSuggestSearchJob?.cancel()
        previousSuggestSearchJob = viewModelScope.launch {
            // Terms shorter than three characters are sent as a null query, for example "ab"
            // becomes null while "abc" is sent as is.
            val query = if (searchTerm != null && searchTerm.length >= 3) {
                searchTerm
            } else {
                null
            }
            searchRepository.performEmpathySuggestionSearch(
                query
            ).run {
                // A failure posts an Error carrying the term, or an empty string when the term is
                // null.
                this.either({
                    _empathyPredictiveSearchLiveData.postValue(
                        ViewState.Error(
                            searchTerm ?: ""
                        )
                    )
                }, { suggestionResult ->
                    val predictiveSearchData = EmpathyPredictiveSearchData(
                        suggestionResult.data.toSearchItems(),
                        if (searchTerm != null && searchTerm.length >= 3) {
                            0
                        } else {
                            1
                        },
                        searchTerm ?: ""
                    )
                    _empathyPredictiveSearchLiveData.postValue(ViewState.Success(predictiveSearchData))
                })
            }
        }
        previousPredictiveSearchTerm = searchTerm
    }

    /**
     *  Get Delay Time for Empathy Search from the bootstrap configuration.
     */
    private fun getDelayTimeForEmpathySearch(searchTerm: String?): Long {
        return if ((searchTerm ?: "").isNotBlank()) {
            configurationClient.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.EMPATHY_PREDICTIVE_SEARCH_TIME_DELAY)
                ?.toLongOrNull() ?: DEFAULT_DELAY_TIME_FOR_SUGGESTION
        } else {
            NO_VISIBLE_TIME
        }
    }

    companion object {

        /**
         * Key read from the active quick filter's parameters in getActiveFilter.
         */
        private const val ACTIVE_QUICK_FILTER = "activeFilter"
        /**
         * Also used as the visible time for espots that have no recorded render time.
         */
        private const val NO_VISIBLE_TIME = 0L
        private const val DEFAULT_DELAY_TIME_FOR_SUGGESTION = 250L
    }
}
