/*
 * Drives an espot product search screen: it turns a search term and optional monetization,
 * fulfillment and personalization values into query parameters, asks the search repository for a
 * batch of results, and publishes loading, success or error states through LiveData. The last
 * successful result and its parameters are kept, so a later pagination call can request the next
 * batch with the same query and prepend the products already shown. Cart and list quantity
 * updates, product add actions and analytics go to the two use cases, with values from the
 * screen's intent arguments added. intentArgs should be set before searching, since modality,
 * source view and category are read from it.
 */
package com.taltelin.mobile.home.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.model.ErrorStateData
import com.taltelin.mobile.home.search.model.LoadingStateData
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchDataCache
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.repository.SearchRepository
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.viewmodel.usecase.UseCaseSearchAnalytics
import com.taltelin.mobile.home.search.viewmodel.usecase.UseCaseUpdateSearchResults
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.util.Either
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * EspotSearchViewModel
 *
 * Used for Espot search
 */
class EspotSearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val useCaseUpdateSearchResults: UseCaseUpdateSearchResults,
    private val useCaseSearchAnalytics: UseCaseSearchAnalytics
) : ViewModel() {

    /**
     * Holds the screen's single search state; the Loading value is set directly, while results and
     * errors are posted from the coroutine.
     */
    private val _deepSearchResultLiveData = MutableLiveData<ViewState<ProductSearchResultData, LoadingStateData, ErrorStateData>>()
    /**
     * Last successful result, including products from earlier pages; it supplies the term, the
     * next starting index and the products for pagination, and is null until the first success.
     */
    private var previousDeepSearchResult: ProductSearchResultData? = null
    val deepSearchResultLiveData: LiveData<ViewState<ProductSearchResultData, LoadingStateData, ErrorStateData>> get() = _deepSearchResultLiveData

    private val _updateCartAndListQuantitiesLiveData = MutableLiveData<List<CartProduct>>()
    val updateCartAndListQuantitiesLiveData: LiveData<List<CartProduct>> get() = _updateCartAndListQuantitiesLiveData

    /**
     * Lazy, so the repository is asked for the active modality only when getModality finds no
     * modality in intentArgs.
     */
    private val activeModalityLiveData: LiveData<Modality> by lazy {
        searchRepository.getActiveModality()
    }
    val authenticationChangeEvent = SingleLiveEvent<Boolean>()

    val paginationFailedEvent = SingleLiveEvent<SearchErrorData>()

    val updateCartAndListQtyEvent = SingleLiveEvent<Unit>()

    /**
     * Keeps the espot parameters of the last successful search, which pagination reuses.
     */
    private val searchDataCache = SearchDataCache()

    /**
     * Source view, fulfillment type, modality and category name read by searches, product actions
     * and analytics; replacing it changes every later call.
     */
    var intentArgs = SearchIntentArgs()

    /**
     * Recomputes cart and list quantities for the given products in the source view's basket and
     * the current modality, then writes them back into the cached result, so a later page prepends
     * the updated quantities rather than stale ones.
     */
    fun updateCartAndListQuantities(searchResultProducts: List<CartProduct>) {
        viewModelScope.launch {
            val sourceViewBasketType = intentArgs.sourceView.basketType
            val activeModality = getModality()

            val updatedQuantities = useCaseUpdateSearchResults.updateCartAndListQuantities(
                searchResultProducts,
                sourceViewBasketType,
                activeModality
            )

            previousDeepSearchResult?.cartProducts = updatedQuantities
            _updateCartAndListQuantitiesLiveData.postValue(updatedQuantities)
        }
    }

    fun getModalityType() = useCaseUpdateSearchResults.getModalityType(intentArgs.sourceView, intentArgs.fulfillmentType)

    /**
     * Requests the next batch with the cached term and parameters; with no previous result the
     * term is empty and the starting index falls back to 0.
     */
    fun performPaginationForEspotSearch(basketType: BasketType) {
        val searchTerm = previousDeepSearchResult?.searchTerm.orEmpty()
        performEspotSearch(
            searchTerm,
            searchDataCache.espotParameters,
            basketType,
            shouldPaginate = true
        )
    }

    /**
     * The loading state is set synchronously before the request is launched, so observers see it
     * at once; a new search shows full loading, while a page load does not. Parameters are cached
     * only on success, so a failed new search leaves pagination using the last working query.
     */
    fun performEspotSearch(
        searchTerm: String,
        parameters: Map<String, String>,
        basketType: BasketType,
        count: Int = 50,
        shouldPaginate: Boolean = false
    ) {
        val startingIndex = getStartingIndex(shouldPaginate)

        _deepSearchResultLiveData.value = ViewState.Loading(
            LoadingStateData.EspotSearch(
                searchTerm = searchTerm,
                searchType = 9,
                showFullLoading = (shouldPaginate.not())
            )
        )

        viewModelScope.launch {

            val espotSearchResultState = searchRepository.performEspotSearch(
                searchTerm,
                parameters,
                startingIndex,
                count,
                basketType = basketType,
                modality = intentArgs.modality
            )

            when (espotSearchResultState) {
                is Either.Left -> handleErrorResponse(
                    searchTerm,
                    espotSearchResultState.left(),
                    shouldPaginate
                )
                is Either.Right -> {
                    searchDataCache.espotParameters = parameters
                    val data = espotSearchResultState.right()
                    handleSuccessResponse(data, shouldPaginate)
                    useCaseSearchAnalytics.sendDeepSearchAnalytics(data)
                }
            }
        }
    }

    /**
     * Builds the query map from the optional values and runs a fresh, non-paginated search for 50
     * items from index 0.
     */
    fun performEspotSearch(
        searchTerm: String,
        monetization: String?,
        searchModalityType: String?,
        personalization: String?,
        basketType: BasketType
    ) {
        performEspotSearch(
            searchTerm,
            getEspotQueryItems(searchTerm, monetization, searchModalityType, personalization),
            basketType
        )
    }

    fun addProductAction(
        product: CartProduct,
        position: Int,
        productSearchId: String?,
        productAnalytic: ProductAnalytic,
        action: ItemAction
    ): Job = viewModelScope.launch {
        // Passes the product together with the intent's fulfillment type, modality and basket type
        // and a null argument; the returned Job lets the caller wait for or cancel the action.
        useCaseUpdateSearchResults.addProductAction(
            position,
            product,
            action,
            intentArgs.fulfillmentType,
            intentArgs.modality,
            intentArgs.sourceView.basketType,
            null,
            productSearchId,
            productAnalytic
        )
    }

    /**
     * False when no search has succeeded yet; otherwise the cached result decides.
     */
    fun canFetchNextSetOfProducts(): Boolean = previousDeepSearchResult?.canFetchNextSetOfProducts() ?: false

    /**
     * Prefers the modality passed in intentArgs; otherwise uses the active modality LiveData's
     * current value, which is null if it holds none yet.
     */
    fun getModality() = intentArgs.modality ?: activeModalityLiveData.value

    fun sendEspotTappedAnalytics(espot: Espot) = useCaseSearchAnalytics.sendEspotTappedAnalytics(espot)

    fun sendMaxQtyReachedAnalytics(searchType: Int) = useCaseSearchAnalytics.sendMaxQtyReachedAnalytics(
        searchType,
        intentArgs.categoryName
    )

    fun sendViewProductAnalytics(
        fromViewOptions: Boolean,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        searchTerm: String
    ) {
        // No product view analytics are sent when the screen was opened from the regulars source
        // view.
        if (intentArgs.sourceView == SourceView.REGULARS) return
        val activeModality = getModality()
        useCaseSearchAnalytics.sendViewProductAnalytics(
            fromViewOptions = fromViewOptions,
            product = product,
            itemPosition = itemPosition,
            isBroaderCategorySearch = false,
            searchType = 9,
            categoryName = "",
            productSearchId = productSearchId,
            searchTerm = searchTerm,
            modalityType = activeModality?.modalityType,
            filterData = null,
            empathyClickEvent = null
        )
    }

    fun sendSubcomLimitAnalytics(searchType: Int, product: CartProduct, modalityType: ModalityType) {
        useCaseSearchAnalytics.sendSubcomLimitAnalytics(
            searchType,
            intentArgs.categoryName,
            product,
            modalityType,
            intentArgs.sourceView
        )
    }

    /**
     * Coupon analytics use the fixed search type 9 and no filter data, with source view, category
     * and page type taken from intentArgs.
     */
    fun sendCouponAnalytics(
        searchTerm: String,
        cartProduct: CartProduct?,
        itemPosition: Int,
        action: ProductCouponAnalyticAction?,
        productSearchId: String?
    ) {
        useCaseSearchAnalytics.sendCouponAnalytics(
            searchTerm = searchTerm,
            searchType = 9,
            cartProduct = cartProduct,
            itemPosition = itemPosition,
            action = action,
            productSearchId = productSearchId,
            isBroaderCategorySearch = false,
            filterDataResult = null,
            sourceView = intentArgs.sourceView,
            categoryName = intentArgs.categoryName,
            searchPageType = intentArgs.searchPageType
        )
    }

    /**
     * Builds the analytic with an empty category name, unlike the coupon and limit analytics,
     * which take intentArgs.categoryName.
     */
    fun getProductAnalytic(
        searchTerm: String,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        orderId: String? = null,
        isListItemClick: Boolean = false
    ): ProductAnalytic =
        useCaseSearchAnalytics.getProductAnalytic(
            searchType = 9,
            searchTerm = searchTerm,
            product = product,
            itemPosition = itemPosition,
            productSearchId = productSearchId,
            filterDataResult = null,
            sourceView = intentArgs.sourceView,
            categoryName = "",
            orderId = orderId,
            isListItemClick = isListItemClick
        )

    fun sendSearchErrorAnalytics(searchErrorData: SearchErrorData?, errorMessage: String) {
        useCaseSearchAnalytics.sendSearchErrorAnalytics(searchErrorData, errorMessage)
    }

    /**
     * A failed page load with a cached result raises paginationFailedEvent and re-posts the cached
     * result as Success, so the list already shown stays on screen instead of being replaced by an
     * error; a failed new search, or any failure with nothing cached, posts an Error state.
     */
    private fun handleErrorResponse(
        searchTerm: String,
        searchError: SearchErrorData,
        shouldPaginate: Boolean
    ) {
        val previousResultCachedState = previousDeepSearchResult

        if (shouldPaginate && previousResultCachedState != null) {
            paginationFailedEvent.postValue(searchError)
            _deepSearchResultLiveData.postValue(ViewState.Success(previousResultCachedState))
        } else {
            _deepSearchResultLiveData.postValue(
                ViewState.Error(
                    ErrorStateData(searchTerm = searchTerm, searchType = 9, searchErrorData = searchError)
                )
            )
        }
    }

    /**
     * Returns 0 for a new search or when nothing is cached; otherwise it returns the next batch
     * index reported by the previous result.
     */
    private fun getStartingIndex(shouldPaginate: Boolean): Int {
        var startingIndex = 0
        if (shouldPaginate) previousDeepSearchResult?.apply {
            startingIndex = startingIndexForNextBatch
        }
        return startingIndex
    }

    /**
     * On a page load the earlier products are prepended before the result is cached, so the cache
     * holds the full list shown so far and the next page builds on it.
     */
    private fun handleSuccessResponse(
        searchResult: ProductSearchResultData,
        shouldPaginate: Boolean
    ) {
        if (shouldPaginate) {
            searchResult.prependPreviousSearchProducts(
                previousDeepSearchResult?.cartProducts.orEmpty()
            )
        }
        previousDeepSearchResult = searchResult
        _deepSearchResultLiveData.postValue(ViewState.Success(searchResult))
    }

    /**
     * Null arguments are left out of the map, while the deep search flag is always set to true.
     * For example, query milk and fulfillment value pickup, with the rest null, give query to
     * milk, fulfillment to pickup and deepsearch: to true.
     */
    private fun getEspotQueryItems(
        query: String?,
        monetization: String?,
        searchModalityType: String?,
        personalization: String?
    ): Map<String, String> {
        val queryMap = HashMap<String, String>()
        query?.let {
            queryMap[QUERY] = query
        }
        monetization?.let { queryMap[MONET] = it }
        searchModalityType?.let {
            queryMap[FULFILLMENT_TYPE] = searchModalityType
        }
        personalization?.let {
            queryMap[PERSONALIZATION] = personalization
        }
        queryMap[DEEP_SEARCH_TYPE] = true.toString()
        return queryMap
    }

    /**
     * Keys of the espot query map built by getEspotQueryItems.
     */
    companion object {
        private const val DEEP_SEARCH_TYPE = "deepsearch:"
        private const val FULFILLMENT_TYPE = "fulfillment"
        private const val MONET = "monet"
        private const val PERSONALIZATION = "personalization"
        private const val QUERY = "query"
    }
}
