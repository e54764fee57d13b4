package com.taltelin.mobile.home.search.products

import android.view.View

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsHandler
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.ItemsAdapterHost
import com.taltelin.mobile.search.ProductAdapterHost

/**
 * Interface for views / adapters that update to the results of a search.
 */
interface TaltelinSearchViewResultsUpdater {

    /**
     * Attach the ad/product recycler views adapters.
     */
    fun attachRecyclerViewAdapters(
        taltelinContext: TaltelinContext,
        productAdapterHost: ProductAdapterHost,
        itemsAdapterHost: ItemsAdapterHost,
        seeMoreItemsHandler: SeeMoreItemsHandler,
        useShoppingList: Boolean,
        fromModifyOrderFlow: Boolean,
        fromWeeklyCollection: Boolean,
        fulfillmentType: FulfillmentType?,
        excludeMostRelevantCoupons: Boolean,
        productManager: ProductManager,
        analyticsPageName: AnalyticsPageName,
        fromCart: Boolean
    )
    /**
     * Returns true if the searchList has items. False otherwise.
     */
    fun hasItems(): Boolean

    /**
     * Returns the current search type.
     *
     * This is determined by which adapter is currently visible.
     */
    fun getCurrentSearchType(): Int

    /**
     * Show the suggest search view, hiding all other results/search views.
     */
    fun showSuggestSearchResults()

    /**
     * Show the deep search view, hiding all other results/search views.
     */
    fun showDeepSearchView()

    /**
     * Show the error for a search query that is too short for predictive search.
     * @param searchQuery String typed so far in the search bar.
     */
    fun showLessCharacterError(searchQuery: String)

    /**
     * Show loading items for deep search.
     * @param searchType - search type
     * @param searchQuery - search term
     */
    fun showDeepSearchLoadingItems(searchType: Int, searchQuery: String)

    /**
     * Update the predictive adapter items.
     */
    fun updateSuggestAdapter(results: List<CartProduct>, searchTerm: String)

    /**
     * Update the suggest search header.
     */
    fun updateSuggestSearchHeader(searchQuery: String, modality: Modality?)

    /**
     * Update the deep search adapter after a failed search.
     */
    fun updateDeepSearchAdapterForFailure()

    /**
     * Update Deep Search Adapter with Keys
     */
    fun updateDeepSearchAdapter(
        taltelinContext: TaltelinContext,
        deepSearchRequest: DeepSearchRequest,
        data: List<CartProduct>,
        filterData: FilterData,
        numResults: Int,
        pageName: String,
        isModifyOrderFlow: Boolean,
        isCategorySearch: Boolean,
        eSpots: List<Espot>,
        productSearchId: String,
        quickFilterList: List<ProductJsonWrapper.QuickFilter>,
        modality: Modality?,
        isBroaderCategorySearch: Boolean,
        isEspotSearch: Boolean
    )

    /**
     * Update Deep Search Header
     */
    fun updateDeepSearchHeader(
        modality: Modality?
    )

    /**
     * Start performing a predictive search with the given value.
     */
    fun startPredictiveSearch(searchQuery: String)

    /**
     * Called when the authentication state changes.
     */
    fun onAuthenticationChanged()

    /**
     * Clear all the contents in the current adapter.
     */
    fun clear()

    /**
     * Scrolls to top of list.
     */
    fun scrollToTop()

    /**
     * GetView
     */
    fun getView(): View?

    /**
     * GetProductResults
     */
    fun getProductResults(): List<CartProduct>?

    /**
     * Sets view fields
     */
    fun setRecyclerViewAdaptersAndStore(
        taltelinContext: TaltelinContext,
        productAdapterHost: ProductAdapterHost,
        itemsAdapterHost: ItemsAdapterHost,
        seeMoreItemsHandler: SeeMoreItemsHandler,
        useShoppingList: Boolean,
        fromModifyOrderFlow: Boolean,
        fromWeeklyCollection: Boolean,
        fulfillmentType: FulfillmentType?,
        excludeMostRelevantCoupons: Boolean,
        productManager: ProductManager,
        analyticsPageName: AnalyticsPageName,
        fromCartFlow: Boolean
    )

    /**
     * Returns if shopping mode is instore
     */
    fun getInStoreMode(): Boolean

    /**
     * Hide the address view.
     */
    fun hideAddress()

    /**
     * Returns active filter
     */
    fun getActiveFilter(): ProductJsonWrapper.QuickFilter?

    /**
     * Toggles the modality selector
     */
    fun modalitySearchClicked()

    /**
     * update the items adapter
     */
    fun updateActiveAdapterItems(products: List<CartProduct>)

    /**
     * Set loading state for deep search
     */
    fun setDeepSearchIsLoading(isLoading: Boolean, searchQuery: String = "", searchType: Int = SearchType.DEEP_SEARCH.toCficEventSearchType())
}
