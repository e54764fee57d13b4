/*
 * Hosts a TaltelinSearchResultsView and passes search-result updates from the hosting activity on
 * to it. onAttach keeps the host as a TaltelinSearchViewResultsViewListener. onCreateView inflates
 * the view and reads the in-store and extra-space arguments. onViewCreated registers this fragment
 * with the host as its results updater, and onDetach unregisters it. Almost every updater method
 * hands its call straight to the inflated view. The only local logic rebuilds the layout params of
 * the child results view so it gets or drops a bottom margin that leaves room for the modality
 * drawer.
 */
package com.taltelin.mobile.home.search.products

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.components.search.TaltelinSearchResultsView
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsHandler
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.ItemsAdapterHost
import com.taltelin.mobile.search.ProductAdapterHost
import kotlin.math.roundToInt

/**
 * The caller must implement [TaltelinSearchViewResultsViewListener] and act accordingly.
 */
class TaltelinSearchViewResultsFragment : AbstractFragment(), TaltelinSearchViewResultsUpdater {

    companion object {
        /**
         * Argument key read in onCreateView; when it is absent the extra bottom space stays on.
         */
        const val SHOW_MODALITY_DRAWER_EXTRA_SPACE = "SHOW_MODALITY_DRAWER_EXTRA_SPACE"
        const val TALTELIN_SEARCH_RESULTS_FRAGMENT = "TALTELIN_SEARCH_RESULTS_FRAGMENT"
    }

    /**
     * Stays false until onCreateView reads the "isInStoreComponent" argument.
     */
    override fun getInStoreMode(): Boolean = isInStoreMode

    private var isInStoreMode: Boolean = false
    /**
     * Defaults to true, so the bottom margin is applied unless the arguments turn it off.
     */
    private var showModalityDrawerExtraSpace = true
    /**
     * Root view returned from onCreateView; every delegated updater call goes to this instance.
     */
    private lateinit var taltelinSearchResultsView: TaltelinSearchResultsView
    private lateinit var taltelinSearchViewResultsViewListener: TaltelinSearchViewResultsViewListener
    /**
     * Child found by id in onViewCreated; only the margin logic uses it, and only its layout
     * params are replaced.
     */
    internal lateinit var searchResultsView: TaltelinSearchResultsView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The field is set only when the host implements the interface. Otherwise it stays
        // uninitialized, and the reads in onViewCreated and onDetach throw
        // UninitializedPropertyAccessException.
        if (context is TaltelinSearchViewResultsViewListener) {
            taltelinSearchViewResultsViewListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Pairs with the registration in onViewCreated, so the host stops sending updates once the
        // fragment leaves its activity.
        taltelinSearchViewResultsViewListener.unRegisterTaltelinResultsView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // cast needs the layout's root element to be a TaltelinSearchResultsView, or it throws
        // ClassCastException.
        taltelinSearchResultsView = inflater.inflate(
            R.layout.taltelin_search_view_results_fragment,
            container,
            false
        ) as TaltelinSearchResultsView

        // With null arguments both flags keep their field defaults: false for in-store mode and
        // true for the extra space.
        arguments?.apply {
            isInStoreMode = getBoolean(
                "isInStoreComponent",
                false
            )
            showModalityDrawerExtraSpace = getBoolean(SHOW_MODALITY_DRAWER_EXTRA_SPACE, true)
        }

        // The mode is pushed before the view is returned, so the view knows it before any results
        // arrive.
        taltelinSearchResultsView.setInStoreMode(isInStoreMode)

        return taltelinSearchResultsView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens only once the view exists, so updater calls from the host reach an
        // inflated view.
        taltelinSearchViewResultsViewListener.registerTaltelinResultsView(this)

        // This must be assigned before the margin call below, because that method returns early
        // while this field is uninitialized.
        searchResultsView = view.findViewById(R.id.taltelin_search_results)

        if (showModalityDrawerExtraSpace) {
            // Called with its default argument, so a bottom margin is added when the fragment's
            // view is first created.
            showHideModalityDrawerExtraSpace()
        }
    }

    override fun updateDeepSearchAdapter(
        taltelinContext: TaltelinContext,
        deepSearchRequest: DeepSearchRequest,
        data: List<CartProduct>,
        filterData: FilterData,
        numResults: Int,
        pageName: String,
        isModifyOrder: Boolean,
        isCategorySearch: Boolean,
        eSpots: List<Espot>,
        productSearchId: String,
        quickFilterList: List<ProductJsonWrapper.QuickFilter>,
        modality: Modality?,
        isBroaderCaregorySearch: Boolean,
        isEspotSearch: Boolean
    ) {
        // The margin is re-evaluated on each deep-search update. An espot search passes false, so
        // start, end and top margins are reset to zero. A normal search with the argument left at
        // true passes true and gets the bottom margin.
        showHideModalityDrawerExtraSpace(!isEspotSearch && showModalityDrawerExtraSpace)

        taltelinSearchResultsView.updateDeepSearchAdapter(
            taltelinContext,
            deepSearchRequest,
            data,
            filterData,
            numResults,
            pageName,
            isModifyOrder,
            isCategorySearch,
            eSpots,
            productSearchId,
            quickFilterList,
            modality,
            isBroaderCaregorySearch,
            isEspotSearch
        )
    }

    override fun updateDeepSearchAdapterForFailure() {
        taltelinSearchResultsView.updateDeepSearchAdapterForFailure()
    }

    override fun updateSuggestAdapter(results: List<CartProduct>, searchTerm: String) {
        taltelinSearchResultsView.updateSuggestAdapter(results, searchTerm)
    }

    override fun showSuggestSearchResults() {
        taltelinSearchResultsView.showSuggestSearchResults()
    }

    override fun showDeepSearchView() {
        taltelinSearchResultsView.showDeepSearchView()
    }

    override fun showDeepSearchLoadingItems(searchType: Int, searchQuery: String) {
        taltelinSearchResultsView.showDeepSearchLoadingItems(searchType, searchQuery)
    }

    override fun modalitySearchClicked() {
        taltelinSearchResultsView.modalitySearchClicked()
    }

    override fun showLessCharacterError(searchString: String) {
        taltelinSearchResultsView.showLessCharacterError(searchString)
    }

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
        // Routes through the same method the host can call directly, so both entry points set up
        // the adapters the same way.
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

    override fun updateActiveAdapterItems(products: List<CartProduct>) {
        taltelinSearchResultsView.updateActiveAdapterItems(products)
    }

    /**
     * The item count, search type, results and active filter are all read from the inflated view;
     * the fragment keeps no copy.
     */
    override fun hasItems() = taltelinSearchResultsView.hasItems()

    override fun getCurrentSearchType() = taltelinSearchResultsView.getCurrentSearchType()

    override fun clear() {
        taltelinSearchResultsView.clear()
    }

    override fun getProductResults() = taltelinSearchResultsView.getProductResults()

    override fun getActiveFilter() = taltelinSearchResultsView.getActiveFilter()

    override fun onAuthenticationChanged() {
        taltelinSearchResultsView.onAuthenticationChanged()
    }

    override fun startPredictiveSearch(searchQuery: String) {
        taltelinSearchResultsView.startPredictiveSearch(searchQuery)
    }

    override fun updateSuggestSearchHeader(query: String, modality: Modality?) {
        taltelinSearchResultsView.updateSuggestSearchHeader(query, modality)
    }

    override fun updateDeepSearchHeader(modality: Modality?) {
        taltelinSearchResultsView.updateDeepSearchHeader(modality)
    }

    override fun hideAddress() {
        taltelinSearchResultsView.hideAddress()
    }

    /**
     * Forwards every adapter dependency unchanged; the view owns the adapters and the host
     * objects.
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
        taltelinSearchResultsView.setRecyclerViewAdaptersAndStore(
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
     * Forwards the loading state together with the query and search type it belongs to.
     */
    override fun setDeepSearchIsLoading(
        isLoading: Boolean,
        searchQuery: String,
        searchType: Int
    ) {
        taltelinSearchResultsView.setDeepSearchIsLoading(
            isLoading,
            searchQuery,
            searchType
        )
    }

    // Adds a bottom margin to the results when withExtraSpace is set, otherwise resets the margins
    private fun showHideModalityDrawerExtraSpace(withExtraSpace: Boolean = true) {
        // Returns without doing anything before onViewCreated has found the child, or while the
        // fragment is not added, because reading resources below needs an attached context.
        if (!::searchResultsView.isInitialized || !isAdded || context == null) {
            return
        }
        // Fresh params replace the old ones entirely, so any other attribute such as gravity is
        // dropped, and the height becomes WRAP_CONTENT whatever it was before.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        if (withExtraSpace) {
            // Start, top and end are copied from the current params when they are margin params,
            // otherwise 0. The bottom comes from the dimension rounded to whole pixels, for
            // example 79.6 becomes 80.
            layoutParams.setMargins(
                (searchResultsView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0,
                (searchResultsView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                (searchResultsView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0,
                resources.getDimension(R.dimen.kds_space_80).roundToInt()
            )
        }

        // Setting new layout params makes the view request a new layout, so the margin change
        // takes effect.
        searchResultsView.layoutParams = layoutParams
    }

    override fun scrollToTop() {
        // requireView throws when the fragment has no view. If the RecyclerView has no layout
        // manager yet, the safe call makes this do nothing.
        requireView().findViewById<RecyclerView>(R.id.search_results_view).layoutManager?.scrollToPosition(0)
    }

    /**
     * Fixed feature name reported to analytics for this fragment.
     */
    override fun getAnalyticsFeatureName(): String = "home"

    /**
     * No page name is reported for this fragment.
     */
    override fun getAnalyticsPageName(): String? {
        return null
    }
}
