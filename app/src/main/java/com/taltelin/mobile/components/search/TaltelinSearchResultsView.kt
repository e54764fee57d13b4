/*
 * A search results card for the search screen that holds two result lists, predictive suggestions
 * and deep product search, in one RecyclerView, plus a quick filter row, a header and a loading
 * block. setRecyclerViewAdaptersAndStore must run first: it builds the three adapters and attaches
 * suggestions or deep search depending on whether the user is signed in. After that, the search
 * screen drives the card through the updater interface. showDeepSearchView and
 * showSuggestSearchResults swap the attached adapter and stamp a tag on the list, and that tag
 * later decides which adapter the generic calls such as hasItems, clear and getProductResults go
 * to. A bootstrap feature flag, read once, chooses the layout and whether loading is shown by the
 * separate loading block or only inside the deep search adapter.
 */
package com.taltelin.mobile.components.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.service.ProductJsonWrapper.QuickFilter
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.FilterSearchItemsActivity
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.products.TaltelinSearchViewResultsUpdater
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsHandler
import com.taltelin.mobile.home.search.quickfilter.adapter.QuickFilterAdapter
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.search.AdapterProductUpdater
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.ItemsAdapterHost
import com.taltelin.mobile.search.PredictiveItemsAdapter
import com.taltelin.mobile.search.ProductAdapterHost
import com.taltelin.mobile.search.SearchProductAdapter
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import io.fabric.sdk.android.services.common.CommonUtils

/**
 * View for Taltelin Search Result Card View
 */
class TaltelinSearchResultsView : LinearLayout, TaltelinSearchViewResultsUpdater, TaltelinContextProvider {

    /**
     * Holds the constructor's context and is used for string lookups; it is assigned before
     * anything else in the constructor reads it.
     */
    internal var context: Context
    /**
     * Copied into both adapters only when setRecyclerViewAdaptersAndStore runs, so a later change
     * here does not reach adapters that already exist.
     */
    private var isInStoreMode: Boolean = false

    /**
     * All three adapters stay null until setRecyclerViewAdaptersAndStore runs, which is why every
     * use below goes through a safe call.
     */
    private var suggestSearchAdapter: PredictiveItemsAdapter? = null
    private var deepSearchProductAdapter: SearchProductAdapter? = null
    private var quickFilterAdapter: QuickFilterAdapter? = null

    /**
     * The hosting context, checked in the constructor; quick filter taps are forwarded to it.
     */
    private var quickFilterListener: QuickFilterListener
    /**
     * When true, the quick filter row is kept hidden and its adapter is detached.
     */
    private var fromCartFlow: Boolean = false

    /**
     * Set from setRecyclerViewAdaptersAndStore and read by the header code to decide whether the
     * modality sub heading is shown.
     */
    private var fromModifyOrderFlow = false

    /**
     * Read through getTaltelinContext, which casts the application context to TaltelinContextProvider.
     * The first read happens in the constructor, so the layout choice and the adapter loading path
     * stay fixed for the life of this view.
     */
    private val isProductAdapterRefactorEnabled: Boolean by lazy {
        // Throws if the application context does not provide a TaltelinContext, because
        // getTaltelinContext casts it.
        getTaltelinContext().getComponent(ConfigurationComponent::class.java)
            .isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_PRODUCT_ADAPTER_LOADING_REFACTOR)
    }

    /**
     * Sends the generic list operations to whichever adapter is attached. It is null before the
     * adapters exist, and before either show method has run it falls back to the suggestion
     * adapter, because the list's tag is still null then.
     */
    private val activeProductAdapter: AdapterProductUpdater?
        get() = if (isDeepSearchActive) deepSearchProductAdapter else suggestSearchAdapter

    // the tag set on the results view tells which adapter is currently attached
    private val isDeepSearchActive: Boolean
        get() = findViewById<RecyclerView>(R.id.search_results_view).tag == DEEP_SEARCH_TAG

    /**
     * The context must implement QuickFilterListener or construction fails with
     * ClassCastException. The feature flag is first read here to choose which layout is inflated.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        quickFilterListener = if (context is QuickFilterListener) {
            context
        } else {
            throw ClassCastException("${this.context} Not a QuickFilterListener instance.")
        }
        val cardLayout = if (isProductAdapterRefactorEnabled) {
            R.layout.taltelin_search_results_view
        } else {
            R.layout.taltelin_search_results_view_old
        }
        // Inflates into this LinearLayout, so every findViewById below resolves ids inside the
        // chosen layout.
        View.inflate(this.context, cardLayout, this)
    }

    /**
     * This method here is used to pass the recycler view data
     */
    override fun setRecyclerViewAdaptersAndStore(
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
    ) {
        // The feature flag is passed into the product adapter, so the adapter and this view agree
        // on which loading path is in use.
        deepSearchProductAdapter = SearchProductAdapter(
            productAdapterHost,
            taltelinContext,
            fromModifyOrderFlow,
            fromWeeklyCollection,
            fulfillmentType,
            excludeMostRelevantCoupons,
            productManager,
            fromCartFlow,
            isProductAdapterRefactorEnabled
        )

        // Disable change animation in the recycler view
        val itemAnimator = DefaultItemAnimator()
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading between an old and a new copy.
        itemAnimator.supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.search_results_view).itemAnimator = itemAnimator

        // Receives the same flow flags and product manager as the deep search adapter, plus the
        // shopping list and "see more" handler.
        suggestSearchAdapter = PredictiveItemsAdapter(
            itemsAdapterHost, taltelinContext, useShoppingList,
            fromModifyOrderFlow, fromWeeklyCollection,
            seeMoreItemsHandler, fulfillmentType, productManager, fromCartFlow
        )

        // A tap on a quick filter button is passed to quickFilterListener through
        // onQuickFilterSelected.
        quickFilterAdapter = QuickFilterAdapter { quickFilterButton ->
            onQuickFilterSelected(quickFilterButton)
        }

        // Passes on the in-store mode as it stands at this moment; setInStoreMode has to be called
        // before this method for the adapters to see it.
        deepSearchProductAdapter?.setInStoreSearchMode(isInStoreMode)
        suggestSearchAdapter?.setInStoreSearchMode(isInStoreMode)

        // Has to be stored before the show calls below, because showDeepSearchView reads it to
        // decide whether quick filters are shown.
        this.fromCartFlow = fromCartFlow

        // load adapters based on if user is authenticated.
        val isAuthenticated = taltelinContext.getComponent(TaltelinUserManagerComponent::class.java).isAuthenticated
        // A signed-in user starts on the suggestion list; a guest goes straight to the deep search
        // list.
        if (isAuthenticated) {
            showSuggestSearchResults()
        } else {
            showDeepSearchView()
        }

        this.fromModifyOrderFlow = fromModifyOrderFlow
    }

    /**
     * This method attaches the recycler view data to a recycler view
     */
    override fun attachRecyclerViewAdapters(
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
    ) {
        // Delegates unchanged, so both entry points build fresh adapters and replace any that
        // already exist.
        setRecyclerViewAdaptersAndStore(
            taltelinContext,
            productAdapterHost,
            itemsAdapterHost,
            seeMoreItemsHandler,
            useShoppingList,
            fromModifyOrderFlow,
            fromWeeklyCollection,
            fulfillmentType,
            excludeMostRelevantCoupons,
            productManager,
            analyticsPageName,
            fromCartFlow
        )
    }

    /**
     * Update the adapters with the data
     */
    override fun updateDeepSearchAdapter(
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
        quickFilterList: List<QuickFilter>,
        modality: Modality?,
        isBroaderCategorySearch: Boolean,
        isEspotSearch: Boolean
    ) {
        // The header is filled in first from the request, the filter state and the result count,
        // and is independent of the list contents.
        setDeepSearchHeader(
            taltelinContext,
            deepSearchRequest,
            filterData,
            numResults,
            isCategorySearch,
            isModifyOrderFlow,
            modality,
            isEspotSearch
        )
        // On the flag path, this hides the loading block, shows the list and resets the adapter's
        // loading state; otherwise only the adapter's loading state is reset.
        if (isProductAdapterRefactorEnabled) {
            setDeepSearchIsLoading(false)
        } else {
            deepSearchProductAdapter?.resetLoading()
        }
        // Replaces the deep search rows with this page's products, espots and search id.
        deepSearchProductAdapter?.setData(data, eSpots, productSearchId, isBroaderCategorySearch)

        // Quick filters show only when the list is non-empty and the card is outside the cart
        // flow; for example, an empty list hides the row even outside the cart flow.
        if (quickFilterList.isNotEmpty() && !fromCartFlow) {
            findViewById<RecyclerView>(R.id.quick_filters).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
        }
        // The adapter gets the list even when the row is hidden.
        quickFilterAdapter?.setButtonList(quickFilterList)

        // Marks results as category or deep search after the data is set, using the same int codes
        // that setLoadingText compares against.
        if (isCategorySearch) {
            deepSearchProductAdapter?.setSearchType(SearchType.CATEGORY_SEARCH.toCficEventSearchType())
        } else {
            deepSearchProductAdapter?.setSearchType(SearchType.DEEP_SEARCH.toCficEventSearchType())
        }
    }

    /**
     * Update the deep search adapter on failure of deep search api call
     */
    override fun updateDeepSearchAdapterForFailure() {
        // reset the loading flag
        if (isProductAdapterRefactorEnabled) {
            // Takes the same loading reset path as a successful update, so the loading block does
            // not stay on screen after an error.
            setDeepSearchIsLoading(false)
        } else {
            deepSearchProductAdapter?.resetLoading()
        }

        // empty data to indicate that the deep search api call failed
        findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
        // The quick filter row is already hidden, and the adapter is told to show its empty result
        // state.
        deepSearchProductAdapter?.setEmptyResult()
    }

    /**
     * Shows search results in the deep search view layout.
     */
    override fun showDeepSearchView() {
        // The tag set next is what isDeepSearchActive checks, so from here on the generic calls
        // act on the deep search adapter.
        findViewById<RecyclerView>(R.id.search_results_view).adapter = deepSearchProductAdapter
        // set the tag of the recycler view to the deep search tag
        findViewById<RecyclerView>(R.id.search_results_view).tag = DEEP_SEARCH_TAG
        // Moves focus onto the results list.
        findViewById<RecyclerView>(R.id.search_results_view).requestFocus()

        // Outside the cart flow, the quick filter adapter is attached and the row is shown; in the
        // cart flow, the adapter is detached and the row hidden.
        if (!fromCartFlow) {
            findViewById<RecyclerView>(R.id.quick_filters).adapter = quickFilterAdapter
            findViewById<RecyclerView>(R.id.quick_filters).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.quick_filters).adapter = null
            findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
        }

        // Installs a new layout manager on every call instead of reusing the one already set.
        findViewById<RecyclerView>(R.id.search_results_view).layoutManager =
            InconsistencyExceptionLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * Handle Quick Filter Click
     */
    private fun onQuickFilterSelected(
        quickFilterButton: QuickFilter
    ) {
        // The listener is the hosting context checked in the constructor.
        quickFilterListener.onFilterClicked(quickFilterButton)
    }

    /**
     * Shows a loading clip to the user whenever they initiate a search from the search bar
     */
    override fun showDeepSearchLoadingItems(searchType: Int, searchQuery: String) {
        // With the flag on, loading shows the loading block with query-specific text as well as
        // the adapter's loading state; with it off, only the adapter shows loading.
        if (isProductAdapterRefactorEnabled) {
            setDeepSearchIsLoading(true, searchQuery, searchType)
        } else {
            deepSearchProductAdapter?.setLoading(searchType)
        }
        // search type 9 clears the quick filter buttons, any other keeps them and resets their subtitle
        if (searchType == 9) {
            quickFilterAdapter?.setButtonList(listOf())
        } else {
            quickFilterAdapter?.resetSubtitle()
        }
        // Clears the deep search rows, espots and search id, so nothing from the previous search
        // remains while the new one loads.
        deepSearchProductAdapter?.setData(listOf(), listOf(), "", false)
    }

    /**
     * Hides the quick filter row only; the adapters and the header are left as they are.
     */
    override fun modalitySearchClicked() {
        findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
    }

    /**
     * The query and search type are used only for the loading text.
     */
    override fun setDeepSearchIsLoading(isLoading: Boolean, searchQuery: String, searchType: Int) {
        // The loading block follows isLoading directly.
        findViewById<LinearLayout>(R.id.loading_container).visibleIf(isLoading)

        // if there are deep search items available, view as soon as reload of search for products start,
        // keep the deep search list view on screen
        findViewById<RecyclerView>(R.id.search_results_view)
            .visibleIf(deepSearchProductAdapter?.let { it.hasItems() || !isLoading } == true)
        // Runs even when loading stops, so the text is refreshed from whatever query and type are
        // passed.
        setLoadingText(searchQuery, searchType)

        // Keeps the adapter's own loading state in step with the loading block.
        if (isLoading) {
            deepSearchProductAdapter?.setLoading(searchType)
        } else {
            deepSearchProductAdapter?.resetLoading()
        }
    }

    override fun scrollToTop() {
        // Acts on whichever adapter is attached; it does nothing when no layout manager is set.
        findViewById<RecyclerView>(R.id.search_results_view).layoutManager?.scrollToPosition(0)
    }

    /**
     * Sets a different loading text for Category Search.
     */
    private fun setLoadingText(query: String, searchType: Int) {
        // Matches the int search type codes: category and filter searches get fixed texts, and
        // every other code gets the deep search text with the query put into it.
        when (searchType) {
            SearchType.CATEGORY_SEARCH.toCficEventSearchType() -> {
                // retrieve category search loading text
                findViewById<TextView>(R.id.loading_text).text =
                    context.getString(R.string.category_search_loading_text)
            }

            SearchType.FILTER_SEARCH.toCficEventSearchType() -> {
                // retrieve sort and filter loading text
                findViewById<TextView>(R.id.loading_text).text =
                    context.getString(R.string.sort_and_filter_loading_results)
            }

            else -> {
                // retrieve default deep search loading text
                val deepSearchText = String.format(
                    context.getString(R.string.home_deep_loading_text),
                    query
                )
                // For example, a query of "milk" is passed as the single format argument of the
                // deep search loading string.
                findViewById<TextView>(R.id.loading_text).text = deepSearchText
            }
        }
    }

    /**
     * Sets the header for the deep search results
     */
    private fun setDeepSearchHeader(
        taltelinContext: TaltelinContext,
        deepSearchRequest: DeepSearchRequest,
        filterData: FilterData,
        size: Int,
        isCategorySearch: Boolean,
        isModifyOrderFlow: Boolean,
        currentModality: Modality?,
        isEspotSearch: Boolean
    ) {
        // Worked values: size 3 and size 0 give "s", while size 1 gives "".
        val pluralExtension = if (size != 1) "s" else ""

        // espot searches always show the relevance sort name
        val sortableName =
            if (isEspotSearch) SortItem.relevance.displayName else getSortTypeDisplayName(filterData)

        // With at least one result the title names the sort order; with zero results it shows only
        // the plain results string.
        findViewById<TextView>(R.id.title_heading).text =
            if (size > 0) {
                context.getString(R.string.results_by, sortableName)
            } else {
                String.format("%s", context.getString(R.string.results))
            }

        // Only the pickup modality adds its customer display string after the count; every other
        // modality, and null, gets the count alone.
        if (currentModality != null && ModalityType.PICKUP == currentModality.modalityType) {
            // append the pickup address for the pickup modality
            val pickupAddressString: String =
                getModalityCustomerDisplayString(currentModality)
            findViewById<TextView>(R.id.sub_heading).text = getContext().getString(
                R.string.search_card_header_sub_heading_with_count_and_address,
                size,
                pluralExtension,
                pickupAddressString
            )
        } else {
            findViewById<TextView>(R.id.sub_heading).text =
                getContext().getString(
                    R.string.search_card_header_subheading_with_count,
                    size,
                    pluralExtension
                )
        }

        // show modality header only for modify order from.
        if (!fromModifyOrderFlow) {
            findViewById<TextView>(R.id.sub_heading).visibility = GONE
        } else {
            findViewById<TextView>(R.id.sub_heading).visibility = VISIBLE
        }

        // show filter text only if the product page is not category search page and only in case of deep search event
        if (!isCategorySearch && !isEspotSearch && size > 0) {
            findViewById<TextView>(R.id.filterItems).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.filterItems).visibility = View.GONE
        }

        // Shows the "filtered" wording when filterData reports active filters, and the plain
        // filter label otherwise.
        findViewById<TextView>(R.id.filterItems).text = getFilterDisplayString(
            getContext(),
            filterData
        )

        // Replaced on each header update, so a tap always opens the filter screen with the latest
        // request and filter data.
        findViewById<TextView>(R.id.filterItems).setOnClickListener {
            onClickFilter(taltelinContext, deepSearchRequest, filterData, isModifyOrderFlow)
        }
    }

    /**
     * Updates the Deep Search Results Header
     */
    override fun updateDeepSearchHeader(modality: Modality?) {
        // The deep search title has no query or count; updateHeader supplies the sub heading.
        val searchResultHeadingTitle: String =
            context.getString(R.string.results)
        updateHeader(searchResultHeadingTitle, modality)
    }

    /**
     * Updates the Suggest Search Results Header
     */
    override fun updateSuggestSearchHeader(searchQuery: String, modality: Modality?) {
        // The query is put into the suggestion header's format string.
        val suggestSearchResultTitleHeading = String.format(
            context.getString(R.string.home_suggested_search_header_main),
            searchQuery
        )
        updateHeader(suggestSearchResultTitleHeading, modality)
    }

    private fun updateHeader(searchTitle: String, currentModality: Modality?) {
        findViewById<TextView>(R.id.title_heading).text = searchTitle
        // An absent modality gives an empty sub heading text.
        findViewById<TextView>(R.id.sub_heading).text = getModalityCustomerDisplayString(currentModality)
        val hasModality: Boolean = currentModality?.modalityType == ModalityType.PICKUP
        // Visible for a pickup modality or in the modify-order flow; the filter link is always
        // hidden in this header form.
        findViewById<TextView>(R.id.sub_heading).visibleIf(hasModality || fromModifyOrderFlow)
        findViewById<TextView>(R.id.filterItems).visibility = GONE
    }

    /**
     * Hides the address sub heading.
     */
    override fun hideAddress() {
        // Only hides the sub heading; a later header update can make it visible again.
        findViewById<TextView>(R.id.sub_heading).gone()
    }

    /**
     * Handler for when the filter text is clicked by the user.
     */
    private fun onClickFilter(
        taltelinContext: TaltelinContext,
        deepSearchRequest: DeepSearchRequest,
        searchType: FilterData,
        fromModifyOrderFlow: Boolean
    ) {
        (getContext() as Activity).startActivityForResult(
            getIntentForFilterActivity(searchType, deepSearchRequest, fromModifyOrderFlow, FilterSearchItemsActivity::class.java),
            FILTER_ACTIVITY_REQUEST_CODE
        )
        // The analytics event is sent after the filter screen is launched.
        sendFilterAndSortEvent()
    }

    /**
     * Sends analytics for filter and sort navigate event.
     */
    private fun sendFilterAndSortEvent() {
        // Always reports the product search results page and the filter-and-sort context,
        // whichever search type is active.
        getTaltelinContext().getComponent(AnalyticsManager::class.java).sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.Search.ProductSearchResults,
                ComponentName.InternalSearch,
                UsageContext.FilterAndSort,
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                UsageContext.StartNavigate
            )
        )
    }

    /**
     * Create filter activity intent
     */
    private fun getIntentForFilterActivity(
        searchType: FilterData,
        deepSearchRequest: DeepSearchRequest,
        fromModifyOrderFlow: Boolean,
        filterActivityClass: Class<*>
    ): Intent {
        // The filter screen reads these four extras by key; FilterData and DeepSearchRequest have
        // to be types that putExtra accepts.
        val intent = Intent(getContext(), filterActivityClass)
        intent.putExtra("EXTRA_SEARCH_QUERY", searchType.searchQuery)
        intent.putExtra("EXTRA_DEEP_SEARCH_REQUEST", deepSearchRequest)
        intent.putExtra("EXTRA_IS_MODIFY_ORDER_FLOW", fromModifyOrderFlow)
        intent.putExtra("EXTRA_FILTER_DATA", searchType)
        return intent
    }

    /**
     * Only the label changes with the filter state; the count is not put into it.
     */
    private fun getFilterDisplayString(context: Context, filterData: FilterData): String {
        val filterTextResourceId = when {
            filterData.isFiltered() -> R.string.search_results_filtered_text_without_count
            else -> R.string.filter
        }
        return context.getString(filterTextResourceId)
    }

    /**
     * Falls back to the relevance sort name when there is no sort item or its display name is null
     * or empty.
     */
    private fun getSortTypeDisplayName(filterData: FilterData): String? {
        val sortItem = filterData.sortItem
        return if (sortItem != null && !CommonUtils.isNullOrEmpty(sortItem.displayName)) {
            sortItem.displayName
        } else {
            SortItem.relevance.displayName
        }
    }

    override fun getActiveFilter(): QuickFilter? {
        // Null until setRecyclerViewAdaptersAndStore has run.
        return quickFilterAdapter?.getSelectedButton()
    }

    /**
     * Updates adapter with data retrieved by predictive search.
     */
    override fun updateSuggestAdapter(results: List<CartProduct>, searchTerm: String) {
        // Loading is cleared before the data is set, so the rows replace the loading state.
        suggestSearchAdapter?.setLoading(false, null)
        suggestSearchAdapter?.updateData(results, searchTerm)
        findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
    }

    /**
     * Tells the suggest search adapter that a suggest search loading action has started.
     */
    override fun startPredictiveSearch(searchQuery: String) {
        // Only the suggestion adapter is told; the deep search list and the loading block are left
        // unchanged.
        suggestSearchAdapter?.setLoading(true, searchQuery)
        findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
    }

    /**
     * Set the predictive search result adapter as the adapter for the results recycler view.
     */
    override fun showSuggestSearchResults() {
        // Switching the tag makes the generic calls go to the suggestion adapter.
        findViewById<RecyclerView>(R.id.search_results_view).adapter = suggestSearchAdapter
        // set the tag of the recycler view to the suggest search tag
        findViewById<RecyclerView>(R.id.search_results_view).tag = SUGGEST_SEARCH_TAG
        findViewById<RecyclerView>(R.id.quick_filters).visibility = View.GONE
        // On the flag path, this also hides the loading block and resets deep search loading, so a
        // deep search that was in progress no longer shows its spinner.
        if (isProductAdapterRefactorEnabled) {
            setDeepSearchIsLoading(false)
        }
    }

    /**
     * Shows the suggest search adapter with a less than minimum characters found error message.
     */
    override fun showLessCharacterError(searchQuery: String) {
        // Switches to the suggestion list first, so the empty result lands in the adapter that is
        // on screen.
        showSuggestSearchResults()
        suggestSearchAdapter?.setLoading(false, searchQuery)
        suggestSearchAdapter?.updateData(emptyList(), searchQuery)
    }

    override fun updateActiveAdapterItems(products: List<CartProduct>) {
        // Goes to whichever adapter the list's tag currently selects.
        activeProductAdapter?.updateData(products)
    }

    override fun hasItems(): Boolean {
        // False when no adapter is active, and also while the adapters do not yet exist.
        return activeProductAdapter?.hasItems() == true
    }

    override fun getCurrentSearchType(): Int {
        // Returns 1 when no adapter is active.
        return activeProductAdapter?.searchType ?: 1
    }

    override fun clear() {
        // Clears only the active adapter; the other keeps its rows.
        activeProductAdapter?.clear()
    }

    override fun getProductResults(): List<CartProduct> {
        // Returns an empty list when no adapter is active.
        return activeProductAdapter?.getProductResults() ?: listOf()
    }

    /**
     * Reads the sign-in state again at the time of the change, not the value seen at setup.
     */
    override fun onAuthenticationChanged() {
        val isAuthenticated = getTaltelinContext().getComponent(TaltelinUserManagerComponent::class.java).isAuthenticated
        deepSearchProductAdapter?.setAuthenticated(isAuthenticated)
        if (isDeepSearchActive) {
            // Setting the same adapter again makes the RecyclerView discard and rebind its rows,
            // so they reflect the new sign-in state; the suggestion list is left untouched.
            findViewById<RecyclerView>(R.id.search_results_view).adapter = deepSearchProductAdapter
        }
    }

    override fun getInStoreMode() = isInStoreMode

    /**
     * Requires the application context to implement TaltelinContextProvider, or this throws
     * ClassCastException.
     */
    override fun getTaltelinContext(): TaltelinContext =
        getContext().applicationContext.let { applicationContext ->
            (applicationContext as TaltelinContextProvider).taltelinContext
        }

    /**
     * A missing modality gives an empty string.
     */
    private fun getModalityCustomerDisplayString(currentModality: Modality?): String {
        return currentModality?.customerDisplayString ?: ""
    }

    /**
     * Changes only this field; adapters created earlier keep the mode they were given.
     */
    fun setInStoreMode(isInStoreMode: Boolean) {
        this.isInStoreMode = isInStoreMode
    }

    override fun getView(): View = this

    companion object {
        /**
         * The hosting activity receives the filter screen's result under this request code.
         */
        const val FILTER_ACTIVITY_REQUEST_CODE: Int = 1
        private const val DEEP_SEARCH_TAG = "DEEP_SEARCH_TAG"
        private const val SUGGEST_SEARCH_TAG = "SUGGEST_SEARCH_TAG"
    }
}
