/*
 * Declares the contract of the page where brands or nutrition facets are chosen. The view model is
 * given its view with attachView and its starting data with setInitialData, which also names the
 * facet and registers a callback. It then toggles or clears options, refreshes the available
 * filters, and hands back the modified request, the filter data and the last result for the caller
 * to use.
 */
package com.taltelin.mobile.home.search.filter.contract

import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.search.FilterData

/**
 * Contract of the page choosing brands or nutritions.
 */
interface FilterSelectionContract {

    /**
     * The brand or nutrition selection page, which shows every available facet next to the
     * selected ones.
     */
    interface View {
        fun showFilters(availableFilterFacets: List<FilterFacet>, selectedFilterFacets: List<FilterFacet>)

        fun showLoadingDialog(loadingState: FilterLoadingState)

        fun updateClearSelectedButtonState(isChecked: Boolean)

        fun setIntentForRefresh()

        fun finishActivity()
    }

    /**
     * attachView should come before the other calls, because their results are reported through
     * View.
     */
    interface ViewModel {
        fun attachView(view: View)

        /**
         * Before any toggling, this must supply the request, filter data and facet name. The
         * callback reports two flags, whether a filter was applied and whether one was reset.
         */
        fun setInitialData(
            deepSearchRequest: DeepSearchRequest,
            filterData: FilterData,
            facetName: String,
            isModifyOrderFlow: Boolean,
            applyResetStateCallback: (filterApplied: Boolean, filterReset: Boolean) -> Unit
        )

        /**
         * The action type selects the loading state shown while the filters refresh.
         */
        fun refreshAvailableFilters(filterActionType: FilterActionType)

        fun toggleFilter(clickedOption: FilterFacet)

        fun clearAllSelected()

        /**
         * Returns the request with the current selection, for the caller to rerun the search.
         */
        fun getModifiedSearchRequest(): DeepSearchRequest

        fun getModifiedFilterData(): FilterData

        fun getDeepSearchResult(): DeepSearchResult?
    }
}
