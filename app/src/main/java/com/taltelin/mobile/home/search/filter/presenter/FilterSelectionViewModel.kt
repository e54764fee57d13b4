/*
 * Drives a filter selection screen for a single facet, brand or nutrition, chosen by facetName.
 * attachView must run before setInitialData, because setInitialData draws to the view at once.
 * Taps change the searchFilter lists inside filterData directly. Brand taps only redraw, while
 * nutrition taps, nutrition resets and brand resets that differ from the applied data copy the
 * selection into deepSearchRequest and run a search through DeepSearchHelper. A successful result
 * rebuilds filterData from its metadata and then goes to handleFilterAction, which acts on the
 * action type.
 */
package com.taltelin.mobile.home.search.filter.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.contract.FilterSelectionContract
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.home.search.service.DeepSearchHelper
import com.taltelin.mobile.search.FilterApplyResetBehaviour
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.FilterDataCreator
import javax.inject.Inject

/**
 * A view model which provides the logic of the use-case for deriving and
 * presenting the data for the view
 */
class FilterSelectionViewModel @Inject constructor(
    private val deepSearchHelper: DeepSearchHelper
) : ViewModel(), FilterSelectionContract.ViewModel {

    /**
     * Changed in place by refreshFilterRequestBasedOnSelection, and getModifiedSearchRequest
     * returns this same instance.
     */
    private lateinit var deepSearchRequest: DeepSearchRequest
    private lateinit var filterApplyResetBehaviour: FilterApplyResetBehaviour
    private lateinit var filterSelectionView: FilterSelectionContract.View
    private lateinit var facetName: String
    /**
     * Taps change its searchFilter lists directly, and handleDeepSearchResults replaces the whole
     * object when a result carries metadata.
     */
    private lateinit var filterData: FilterData
    /**
     * Stays null until a search succeeds; afterwards it holds the latest successful result, even
     * one whose results are null.
     */
    private var deepSearchResult: DeepSearchResult? = null
    private var isModifyOrderFlow = false

    // Set the initial data and show the selected filters
    override fun setInitialData(
        deepSearchRequest: DeepSearchRequest,
        filterData: FilterData,
        facetName: String,
        isModifyOrderFlow: Boolean,
        applyResetStateCallback: (filterApplied: Boolean, filterReset: Boolean) -> Unit
    ) {
        // Every field must be set before showDataToView, which reads facetName,
        // filterApplyResetBehaviour and the attached view.
        this.deepSearchRequest = deepSearchRequest
        this.facetName = facetName
        this.filterData = filterData
        this.isModifyOrderFlow = isModifyOrderFlow
        filterApplyResetBehaviour =
            FilterApplyResetBehaviour(filterData, applyResetStateCallback)
        showDataToView(filterData)
    }

    // displays the derived filter data after processing it based on facetName
    @VisibleForTesting
    fun showDataToView(filterData: FilterData) {
        // A facetName other than the two constants draws nothing and tells the behaviour nothing.
        when (facetName) {
            FILTER_FACET_NAME_BRAND -> {
                val brands = filterData.brands
                filterSelectionView.showFilters(brands, filterData.searchFilter.brands)
                // Each redraw passes the currently shown brand selection to the behaviour.
                filterApplyResetBehaviour.onCurrentBrandsApplied(filterData.searchFilter.brands)
            }
            FILTER_FACET_NAME_NUTRITION -> {
                val nutritions = filterData.nutritions
                filterSelectionView.showFilters(nutritions, filterData.searchFilter.nutritions)
                filterApplyResetBehaviour.onCurrentNutritionsApplied(
                    filterData.searchFilter.nutritions
                )
            }
        }
    }

    override fun refreshAvailableFilters(filterActionType: FilterActionType) {
        // The loading state comes from the action type, so a toggle, a reset and an apply can each
        // show a different loading state.
        filterSelectionView.showLoadingDialog(filterActionType.toFilterLoadingState())
        // This must run before the search, so the request carries the current selection and
        // restarts from index 0.
        refreshFilterRequestBasedOnSelection()
        deepSearchHelper.performSearch(
            deepSearchRequest,
            isModifyOrderFlow
        ) { result ->
            result.either(
                {
                    // On failure the previous deepSearchResult is kept and the current selection
                    // is drawn again.
                    handleDeepSearchFailure()
                },
                { deepSearchResult ->
                    handleDeepSearchResults(
                        filterActionType,
                        deepSearchResult
                    )
                }
            )
        }
    }

    private fun refreshFilterRequestBasedOnSelection() {
        deepSearchRequest.startingIndex = 0
        deepSearchRequest.searchFilter = filterData.searchFilter
        deepSearchRequest.searchType = SearchType.FILTER_SEARCH.toCficEventSearchType()
    }

    override fun attachView(view: FilterSelectionContract.View) {
        filterSelectionView = view
    }

    override fun toggleFilter(clickedOption: FilterFacet) {
        when (facetName) {
            FILTER_FACET_NAME_BRAND -> {
                // contains and remove rely on FilterFacet equality; clickedOption must be a Brand
                // here, or the cast below throws ClassCastException.
                if (filterData.searchFilter.brands.contains(clickedOption)) {
                    filterData.searchFilter.brands.remove(clickedOption)
                } else {
                    filterData.searchFilter.brands.add(clickedOption as Brand)
                }
                // Brand toggles only update the view without a new search
                showDataToView(filterData)
            }
            FILTER_FACET_NAME_NUTRITION -> {
                if (filterData.searchFilter.nutritions.contains(clickedOption)) {
                    filterData.searchFilter.nutritions.remove(clickedOption)
                } else {
                    filterData.searchFilter.nutritions.add(clickedOption as Nutrition)
                }
                // Unlike brands, a nutrition toggle runs a new search so the available options are
                // refreshed.
                refreshAvailableFilters(FilterActionType.TOGGLE)
            }
        }
    }

    override fun clearAllSelected() {
        when (facetName) {
            FILTER_FACET_NAME_BRAND -> {
                filterData.searchFilter.brands.clear()
                // Refresh only when the cleared data differs from the applied data
                if (!filterApplyResetBehaviour.isSame(filterData)) {
                    refreshAvailableFilters(FilterActionType.RESET)
                } else {
                    // When the cleared selection matches the applied one, no search runs and the
                    // reset is handled with the current filterData.
                    handleFilterAction(FilterActionType.RESET)
                }
            }
            FILTER_FACET_NAME_NUTRITION -> {
                filterData.searchFilter.nutritions.clear()
                // A nutrition reset always searches, whether or not the selection changed.
                refreshAvailableFilters(FilterActionType.RESET)
            }
        }
    }

    override fun getModifiedSearchRequest(): DeepSearchRequest = deepSearchRequest

    internal fun handleDeepSearchResults(filterActionType: FilterActionType, result: DeepSearchResult) {
        // The result is stored before results is checked, so getDeepSearchResult returns it even
        // when nothing is handled.
        deepSearchResult = result
        filterSelectionView.showLoadingDialog(FilterLoadingState.NONE)

        // When results is null only the loading dialog is hidden: no action is handled, so the
        // screen is neither redrawn nor finished.
        result.results?.let { searchResult ->

            searchResult.metadata?.let { metadata ->
                this.filterData = FilterDataCreator.createFilterData(
                    metadata,
                    searchResult.searchString,
                    deepSearchRequest.finalFilterHierarchy,
                    filterData.sortItem,
                    deepSearchRequest.searchFilter
                )
            }

            handleFilterAction(filterActionType)
        }
    }

    @VisibleForTesting
    fun handleFilterAction(filterActionType: FilterActionType) {
        // RESET records the data as applied, asks for a refresh intent, redraws and finishes;
        // APPLY only finishes; TOGGLE only redraws; any other type does nothing.
        when (filterActionType) {
            FilterActionType.RESET -> {
                filterApplyResetBehaviour.setAppliedFilterDataData(filterData)
                filterSelectionView.setIntentForRefresh()
                showDataToView(filterData)
                filterSelectionView.finishActivity()
            }
            FilterActionType.APPLY -> {
                filterSelectionView.finishActivity()
            }
            FilterActionType.TOGGLE -> {
                showDataToView(filterData)
            }
            else -> {}
        }
    }

    internal fun handleDeepSearchFailure() {
        // Hiding the loading dialog and redrawing leaves the user on the screen with the selection
        // they made before the failure.
        filterSelectionView.showLoadingDialog(FilterLoadingState.NONE)
        showDataToView(filterData)
    }

    /**
     * This may be the object rebuilt from the last search rather than the one passed to
     * setInitialData.
     */
    override fun getModifiedFilterData(): FilterData = filterData

    override fun getDeepSearchResult(): DeepSearchResult? {
        return deepSearchResult
    }
}
