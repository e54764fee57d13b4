/*
 * Shows product search results and hands analytics, pagination, quantity updates and sort/filter
 * state to a BaseSearchViewModel scoped to the host activity. Views inherited from
 * AbstractSearchResultFragment are filled by the observers set up in onViewCreated: search
 * results, pagination failures, cart and list quantities, and sign-in changes. After that it sets
 * the header, adds the quick filter bar where it applies, and makes room for the modality drawer.
 * The filter button opens the sort-and-filter screen through the host activity. The
 * viewModelFactory must be injected before viewModel is first read, because the delegate builds
 * the model from it on first access.
 */
package com.taltelin.mobile.home.search.products

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.filter.model.SortAndFilterActivityArgs
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.util.observeForChange
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles
import javax.inject.Inject
import kotlin.math.roundToInt

public class SearchResultFragment : AbstractSearchResultFragment() {

    @Inject
    internal lateinit var toggles: Toggles

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels gives the instance held by the host activity, so it outlives this
     * fragment's view and is shared with the activity; the factory lambda is only called on first
     * access.
     */
    private val viewModel: BaseSearchViewModel by activityViewModels { viewModelFactory }

    override fun getModality(): Modality? {
        return viewModel.modality
    }

    override fun getIntentArgs(): SearchIntentArgs {
        return viewModel.intentArgs
    }

    override fun getModalityType(): ModalityType {
        return viewModel.modalityType
    }

    override fun sendEspotTappedAnalytics(espot: Espot) {
        viewModel.sendEspotTappedAnalytics(espot)
    }

    override fun sendSearchErrorAnalytics(searchErrorData: SearchErrorData?, errorMessage: String) {
        viewModel.sendSearchErrorAnalytics(searchErrorData, errorMessage)
    }

    override fun sendViewProductAnalytics(
        fromViewOptions: Boolean,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        searchType: Int,
        searchTerm: String
    ) {
        viewModel.sendViewProductAnalytics(fromViewOptions, product, itemPosition, productSearchId, searchType, searchTerm)
    }

    override fun sendMaxQtyReachedAnalytics(searchType: Int) {
        viewModel.sendMaxQtyReachedAnalytics(searchType)
    }

    override fun canFetchNextSetOfProducts(): Boolean {
        return viewModel.canFetchNextSetOfProducts()
    }

    override fun performPaginatedSearch(basketType: BasketType) {
        viewModel.performPaginatedSearch(basketType)
    }

    override fun getFilterData(): SortAndFilterData? {
        // Gives the current value only, which is null until the view model has published sort and
        // filter data.
        return viewModel.sortAndFilterLiveData.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.deepSearchResultLiveData.observe(viewLifecycleOwner, Observer {
            // Before any filter data exists the results count as unfiltered; the callback gets the
            // result count so the filter button can be refreshed for it.
            handleDeepSearchResult(it, viewModel.sortAndFilterLiveData.value?.isFiltered ?: false) { resultCount ->
                setupSortAndFilterButton(resultCount)
            }
        })

        viewModel.paginationFailedEvent.observe(viewLifecycleOwner, Observer {
            handlePaginationFailure(it)
        })

        viewModel.updateCartAndListQuantitiesLiveData.observe(viewLifecycleOwner, Observer {
            searchResultProductAdapter.updateData(it)
        })

        viewModel.authenticationChangeEvent.observe(viewLifecycleOwner, Observer {
            searchResultProductAdapter.setAuthenticated(it)
        })

        viewModel.updateCartAndListQtyEvent.observe(viewLifecycleOwner, Observer {
            refreshCartAndListQuantity()
        })

        // Sets the header once from the view model's modality; later modality changes reach it
        // only through the observer below, which exists only when the drawer is visible.
        updateHeader(getModality())

        if (intentArgs.isModalityDrawerVisible) {
            viewModel.activeModalityLiveData.observeForChange(viewLifecycleOwner, Observer {
                // Null modalities are ignored; each non-null one refreshes the header and starts a
                // new search for that modality.
                it?.let { modality ->
                    updateHeader(modality)
                    viewModel.performSearchOnModalityChange(modality)
                }
            })
        }

        // Searches from the cart get no quick filter bar, and addQuickFiltersFragment also skips
        // espot searches.
        if (intentArgs.sourceView != SourceView.CART) {
            addQuickFiltersFragment()
        }

        adjustBottomMarginBasedOnModalityDrawer()
    }

    private fun addQuickFiltersFragment() {
        if (intentArgs.searchPageType != SearchPageType.ESPOT_SEARCH) {
            // Looks the child up by tag first, so one the child fragment manager restored after
            // recreation is kept instead of being stacked with a second copy.
            var quickFilterFragment: QuickFilterFragment? =
                childFragmentManager.findFragmentByTag("QuickFilterFragment") as QuickFilterFragment?
            if (quickFilterFragment == null) {
                childFragmentManager.beginTransaction().replace(
                    R.id.quick_filter_bar,
                    QuickFilterFragment.buildQuickFilterFragment(),
                    "QuickFilterFragment"
                ).commit()
            }
        }
    }

    private fun setupSortAndFilterButton(resultCount: Int) {
        // With no filter data yet, the button and heading keep their current text and visibility.
        val filterData = viewModel.sortAndFilterLiveData.value ?: return
        // When filtered, the filter count is formatted into the label, e.g. a count of 3 goes into
        // the filtered string; otherwise the plain filter label is shown.
        requireView().findViewById<TextView>(R.id.filterItems).text = if (filterData.isFiltered) {
            getString(R.string.search_results_filtered_text, filterData.filterCount)
        } else {
            getString(R.string.filter)
        }
        requireView().findViewById<TextView>(R.id.title_heading).text =
            getString(R.string.results_by, filterData.sortItem.displayName)
        // Runs on every result, so each call replaces the previous click listener instead of
        // adding another.
        requireView().findViewById<TextView>(R.id.filterItems).setOnClickListener {
            handleFilterButtonClick()
        }
        // The view model decides from the result count whether the button shows, so an empty or
        // small result set can hide it.
        requireView().findViewById<TextView>(R.id.filterItems).isVisible =
            viewModel.shouldShowSortAndFilterButton(resultCount)
    }

    companion object {
        const val TAG = "BaseSearchResultFragment"

        /**
         * Request codes passed to startActivityForResult; the filter code is used in
         * handleFilterButtonClick.
         */
        const val FILTER_ACTIVITY_REQUEST_CODE = 1
        const val PDP_ACTIVITY_REQUEST_CODE = 2

        fun build(): SearchResultFragment {
            return SearchResultFragment()
        }
    }

    private fun handleFilterButtonClick() {
        // When the view model can't build intent data, nothing is launched and no navigation
        // analytics are sent.
        val intentData = viewModel.buildSortAndFilterIntentData() ?: return
        // The toggle is read on each click, so a change is picked up the next time the screen
        // opens.
        val isSortAndFilterRevampEnabled = toggles.get(Toggle.SearchSortAndFilterRevamp).isEnabled
        // Started from the activity rather than the fragment, so the result with
        // FILTER_ACTIVITY_REQUEST_CODE goes to the activity's onActivityResult.
        activity?.startActivityForResult(SortAndFilterActivityArgs(
            intentData.deepSearchRequest,
            intentData.sortAndFilterData,
            intentArgs.sourceView,
            intentArgs.searchPageType,
            intentArgs.categoryId,
            viewModel.searchTerm,
            intentArgs.categoryName,
            viewModel.isBroaderCategorySearch(),
            isSortAndFilterRevampEnabled
        ).intent(requireContext()), FILTER_ACTIVITY_REQUEST_CODE)
        viewModel.sendStartNavigateForSortAndFilter()
    }

    private fun adjustBottomMarginBasedOnModalityDrawer() {
        if (intentArgs.isModalityDrawerVisible) {
            // Keeps the existing start, top and end margins and adds a bottom margin for the modality drawer
            val searchResultsContainer = requireView().findViewById<LinearLayout>(R.id.search_results)
            // New params replace the container's existing ones, so width and height become
            // MATCH_PARENT whatever the layout declared.
            val frameLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
            // Params that carry no margins give 0 for the start, top and end values.
            val startMargin = if(searchResultsContainer.layoutParams is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(
                searchResultsContainer.layoutParams as ViewGroup.MarginLayoutParams) else 0
            val topMargin = (searchResultsContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val endMargin = if(searchResultsContainer.layoutParams is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(
                searchResultsContainer.layoutParams as ViewGroup.MarginLayoutParams) else 0
            frameLayoutParams.setMargins(
                startMargin,
                topMargin,
                endMargin,
                resources.getDimension(R.dimen.kds_space_80).roundToInt()
            )

            searchResultsContainer.layoutParams = frameLayoutParams
        }
    }

    private fun updateHeader(activeModality: Modality?) {
        var modality = activeModality

        // A modality in the intent args overrides the one passed in, so observer updates cannot
        // change the subheading text while it is set.
        intentArgs.modality?.let {
            modality = it
        }

        // Falls back to the relevance label until filter data exists, so the heading always names
        // a sort order.
        val sortType = viewModel.sortAndFilterLiveData.value?.sortItem?.displayName ?: SortItem.relevance.displayName

        requireView().findViewById<TextView>(R.id.title_heading).text =
            getString(R.string.results_by, sortType)

        // With no modality the subheading is emptied; it is shown only when the search came from
        // order modification.
        requireView().findViewById<TextView>(R.id.sub_heading).text = modality?.customerDisplayString ?: ""
        requireView().findViewById<TextView>(R.id.sub_heading).isVisible = (intentArgs.sourceView
            == SourceView.MODIFY_ORDER)
    }

    override fun updateCartAndListQuantities(cartProducts: List<CartProduct>) {
        viewModel.updateCartAndListQuantities(cartProducts)
    }

    override fun actionButtonClicked(
        searchTerm: String,
        searchType: Int,
        product: CartProduct,
        itemAction: ItemAction,
        productSearchId: String?,
        itemPosition: Int
    ) {
        // The shorter call uses the defaults that the overridden declaration gives for orderId and
        // isListItemClick.
        val productAnalytic = getProductAnalytic(searchTerm, searchType, product, itemPosition, productSearchId)
        viewModel.addProductAction(
            product, itemPosition, productSearchId, productAnalytic, itemAction)
    }

    override fun getProductAnalytic(
        searchTerm: String,
        searchType: Int,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        orderId: String?,
        isListItemClick: Boolean
    ): ProductAnalytic {
        return viewModel.getProductAnalytic(
            searchType, searchTerm, product, itemPosition,
            productSearchId, orderId, isListItemClick
        )
    }

    override fun sendSubcomLimitAnalytics(
        searchType: Int,
        product: CartProduct,
        modalityType: ModalityType
    ) {
        viewModel.sendSubcomLimitAnalytics(searchType, product, modalityType)
    }

    override fun onClearFilters() {
        // Clears first so the deep search that follows runs against the reset sort and filter
        // state.
        viewModel.clearSortAndFilterData()
        viewModel.performDeepSearchOnFilterChange(true)
    }

    override fun sendCouponAnalytics(
        searchTerm: String,
        searchType: Int,
        cartProduct: CartProduct?,
        itemPosition: Int,
        action: ProductCouponAnalyticAction?,
        productSearchId: String?
    ) {
        viewModel.sendCouponAnalytics(
            searchTerm, searchType, cartProduct, itemPosition,
            action, productSearchId
        )
    }

    override fun onPause() {
        super.onPause()
        // Detaches espots tracked for the product search results page when the fragment leaves the
        // foreground, so they are not treated as still visible while it is paused.
        espotAnalyticsWrapper.detachVisibleEspots(AnalyticsPageName.Search.ProductSearchResults)
    }
}
