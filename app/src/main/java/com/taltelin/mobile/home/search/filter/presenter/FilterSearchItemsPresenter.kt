/*
 * Drives the filter screen for search results by rebuilding a DeepSearchRequest, running it
 * through DeepSearchHelper and turning the returned metadata into a fresh FilterData. Initial
 * search keeps the request's existing filters and only rewinds paging, while a full reset clears
 * filters, department and sort before searching. In both cases the search callback hides the
 * loading dialog, replaces filterData when metadata arrives and then updates the view. Sort
 * changes and resets report the current filterData to a FilterApplyResetBehaviour built by the
 * Factory around the view's apply/reset callback.
 */
package com.taltelin.mobile.home.search.filter.presenter

import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.contract.FilterSearchItemsContract
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.home.search.service.DeepSearchHelper
import com.taltelin.mobile.search.FilterApplyResetBehaviour
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.FilterDataCreator
import javax.inject.Inject

/**
 * The presenter responsible for letting the search items page to
 * provide filter options and view results based on applied filters.
 *
 * @param filterText Text that will be applied for [contentDescription].
 * @param filterData to process this information for a new request.
 */
class FilterSearchItemsPresenter(
    private val filterText: String,
    filterData: FilterData?,
    private val deepSearchHelper: DeepSearchHelper,
    private val filterApplyResetBehaviour: FilterApplyResetBehaviour
) : FilterSearchItemsContract.Presenter() {

    /**
     * Holds the last successful search result; a failed search leaves it as it was, and a new sort
     * clears it to null.
     */
    override var deepSearchResult: DeepSearchResult? = null

    /**
     * Replaced as a whole after each successful search that carries metadata; other code here only
     * edits its sortItem.
     */
    override var filterData: FilterData? = filterData

    private val HEADING = "HEADING"

    /**
     * Department label shown when there is no filterData or its hierarchy is empty.
     */
    private val DEPARTMENT_ALL = "All"

    override fun setSelectedSort(sortItem: SortItem?) {

        // Compare the id of the new sortItem to the id of the last sortItem
        if (sortItem != null) {
            // A null sortItem is ignored entirely, and picking the sort that is already set
            // returns early, so the behaviour is not re-notified.
            val id = sortItem.id
            val lastSortId = filterData?.sortItem?.id
            if (id == lastSortId) return

            filterData?.sortItem = sortItem
            // Dropped because the stored result was fetched with the previous sort.
            deepSearchResult = null
            onFilterApplied()
        }
    }

    override fun onFilterApplied() {
        // Lets the behaviour compare the current filterData with what was last applied.
        filterApplyResetBehaviour.onCurrentFilterDataApplied(filterData)
    }

    override fun getCurrentSearchQuery(): String {
        return filterData?.searchQuery ?: ""
    }

    override fun refreshViewAndPostAnalytics(
        deepSearchRequest: DeepSearchRequest,
        isModifyOrderFlow: Boolean
    ) {
        viewOrThrow.showLoadingDialog(FilterLoadingState.RESETTING)
        // Clears every user choice back to page zero, default facets, no department, no hierarchy
        // and relevance sort before searching in reset mode.
        deepSearchRequest.startingIndex = 0
        deepSearchRequest.searchFilter = SearchFilter.defaultWithFacets
        deepSearchRequest.taxNumber = null
        deepSearchRequest.finalFilterHierarchy = null
        deepSearchRequest.sortItem = SortItem.relevance
        deepSearchRequest.sortTypeQuery = SortItem.relevance.searchQuery
        performSearch(deepSearchRequest, isModifyOrderFlow, true)
    }

    override fun performInitialSearchAndRefreshView(
        deepSearchRequest: DeepSearchRequest,
        isModifyOrderFlow: Boolean
    ) {
        viewOrThrow.showLoadingDialog(FilterLoadingState.LOADING)
        // Unlike a reset, this keeps the request's filters, department and sort, and only rewinds
        // paging and marks it as a filter search.
        resetDeepSearchRequest(deepSearchRequest)
        performSearch(deepSearchRequest, isModifyOrderFlow, false)
    }

    private fun resetDeepSearchRequest(deepSearchRequest: DeepSearchRequest) {
        deepSearchRequest.startingIndex = 0
        deepSearchRequest.searchType = SearchType.FILTER_SEARCH.toCficEventSearchType()
    }

    /**
     * Performs a deep search request based on the provided parameters.
     *
     * @param deepSearchRequest The deep search request to be performed.
     * @param isModifyOrderFlow Indicates whether the search is part of the modify order flow.
     * @param shouldResetFilters Determines whether filters should be reset after the search.
     */
    private fun performSearch(
        deepSearchRequest: DeepSearchRequest,
        isModifyOrderFlow: Boolean,
        shouldResetFilters: Boolean
    ) {
        // The loading dialog is hidden first so it closes on failures too; a success without
        // results or metadata updates deepSearchResult but keeps the old filterData.
        deepSearchHelper.performSearch(deepSearchRequest, isModifyOrderFlow) { either ->
            viewOrThrow.showLoadingDialog(FilterLoadingState.NONE)
            if (either.isRight) {
                deepSearchResult = either.right()
                deepSearchResult?.let {
                    it.results?.let { enrichedProductResults ->
                        enrichedProductResults.metadata?.let { metadata ->
                            filterData = FilterDataCreator.createFilterData(
                                metadata,
                                enrichedProductResults.searchString,
                                deepSearchRequest.finalFilterHierarchy,
                                deepSearchRequest.sortItem,
                                deepSearchRequest.searchFilter
                            )
                        }
                    }
                }
            }
            // Relevance is forced on filterData, the view refreshed, and the new filterData stored
            // as the applied baseline before onFilterApplied runs, so that comparison uses the
            // reset state.
            if (shouldResetFilters) {
                filterData?.sortItem = SortItem.relevance
                refreshView()
                filterApplyResetBehaviour.setAppliedFilterDataData(filterData)
                onFilterApplied()
                viewOrThrow.onResetComplete()
            } else {
                // Shows the filter that was actually sent, unlike refreshView, which always shows
                // the default facets.
                viewOrThrow.setFilterState(deepSearchRequest.searchFilter, getDepartmentFilterText())
                viewOrThrow.showRequireField(filterData)
                filterData?.let {
                    viewOrThrow.setSelectedSortItem(it.sortItem)
                }
            }
        }
    }


    override fun getDepartmentFilterText(): String {
        // Uses the deepest selected level, e.g. a hierarchy ending in an entry named "Dairy"
        // yields "Dairy".
        return filterData?.itemHierarchy?.lastOrNull()?.displayName ?: DEPARTMENT_ALL
    }

    private fun refreshView() {
        viewOrThrow.setFilterState(SearchFilter.defaultWithFacets, getDepartmentFilterText())
        viewOrThrow.showRequireField(filterData)
        viewOrThrow.setResultData()
        filterData?.let {
            viewOrThrow.setSelectedSortItem(it.sortItem)
        }
    }

    override fun onViewAttached() {
        // For filterText "Filter" and query "milk" this produces "Filter milk ,HEADING"; without
        // filterData the query part is empty.
        viewOrThrow.setHeaderContentDescription("$filterText ${filterData?.searchQuery ?: ""} ," + "$HEADING")
        viewOrThrow.showRequireField(filterData)
        viewOrThrow.setFilterState(filterData?.searchFilter, getDepartmentFilterText())
    }

    /**
     * Factory creating a [FilterSearchItemsPresenter] together with its [FilterApplyResetBehaviour].
     */
    class Factory @Inject constructor() {
        fun get(
            filterText: String,
            filterData: FilterData,
            deepSearchHelper: DeepSearchHelper,
            callback: (
                isApplyEnabled: Boolean,
                isResetEnabled: Boolean
            ) -> Unit
        ): FilterSearchItemsPresenter {
            // The behaviour and the presenter both start from the same filterData instance.
            val filterApplyResetBehaviour = FilterApplyResetBehaviour(
                filterData,
                callback
            )

            return FilterSearchItemsPresenter(
                filterText = filterText,
                filterData = filterData,
                deepSearchHelper = deepSearchHelper,
                filterApplyResetBehaviour = filterApplyResetBehaviour
            )
        }
    }
}
