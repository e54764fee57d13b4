package com.taltelin.mobile.home.search.filter.presenter

import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.contract.DepartmentsFilterContract
import com.taltelin.mobile.home.search.filter.model.CategoryLevel
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.model.DeepSearchError
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.home.search.service.DeepSearchHelper
import com.taltelin.mobile.search.FilterApplyResetBehaviour
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.search.FilterDataCreator
import com.taltelin.mobile.util.Either
import javax.inject.Inject

/**
 * Presenter responsible for rendering Department filters
 */
class DepartmentsFilterSearchItemsPresenter constructor(
    private val deepSearchRequest: DeepSearchRequest,
    private val isModifyOrderFlow: Boolean,
    filterData: FilterData,
    private val deepSearchHelper: DeepSearchHelper,
    private val filterApplyResetBehaviour: FilterApplyResetBehaviour
) : DepartmentsFilterContract.Presenter() {

    /**
     * Replaced with freshly built data after each successful search that carries metadata, so the
     * view and the apply/reset behaviour read the latest departments from here.
     */
    override var filterData: FilterData = filterData

    override fun onViewAttached() {
        val departmentResult = filterData.departments
        val itemHierarchies = filterData.itemHierarchy

        // The current hierarchy is reported on attach so the apply/reset enabled state matches
        // what is shown before any search runs.
        viewOrThrow.showItems(departmentResult, itemHierarchies)
        filterApplyResetBehaviour.onCurrentDepartmentsApplied(filterData.itemHierarchy)
    }

    override fun fetchAvailableFiltersFor(actionType: FilterActionType) {

        showLoading(actionType.toFilterLoadingState())
        // The shared request is configured before the search. The hierarchy must hold at least one
        // entry, because its last entry supplies the tax number and last() throws on an empty
        // list.
        refreshFiltersBasedOnSelection(deepSearchRequest)

        deepSearchHelper.performSearch(deepSearchRequest, isModifyOrderFlow) {
            handleApiResult(deepSearchRequest, it, actionType)
        }
    }

    /**
     * Configures the [deepSearchRequest] to retrieve all results of a given department
     * This works by assigning the tax number associated with the selected department.
     */
    private fun refreshFiltersBasedOnSelection(deepSearchRequest: DeepSearchRequest) {
        // Get the currently placed filter (if any filters have been placed, the last one in the list is what is used)
        val itemsDepartment = filterData.itemHierarchy.last().taxNumber
        // Ensure we are at first page
        deepSearchRequest.startingIndex = 0
        // A null tax number is passed on as is, for example for the single "All" entry set by
        // resetFilter.
        deepSearchRequest.taxNumber = itemsDepartment
        // Keep the currently selected hierarchy on the request
        deepSearchRequest.finalFilterHierarchy = filterData.itemHierarchy
        // Mark the request as a filter search
        deepSearchRequest.searchType = SearchType.FILTER_SEARCH.toCficEventSearchType()
    }

    /**
     * Sets the department filters
     */
    override fun setFilters(selectedHierarchy: List<ItemHierarchy>) {
        // Only records the selection and updates the apply/reset state. No search runs until
        // fetchAvailableFiltersFor is called.
        filterData.itemHierarchy = selectedHierarchy
        filterApplyResetBehaviour.onCurrentDepartmentsApplied(selectedHierarchy)
    }

    override fun resetFilter() {
        val filter = ItemHierarchy(
            CategoryLevel.DEPARTMENT,
            null,
            FILTER_DISPLAY_ALL
        )

        // The hierarchy becomes a single "All" department entry, so the later last() call still
        // has an entry to read.
        filterData.itemHierarchy = listOf(filter)
        fetchAvailableFiltersFor(FilterActionType.RESET)
    }

    /** Updates the filter data from a successful search and passes the result to the view */
    private fun handleApiResult(
        deepSearchRequest: DeepSearchRequest,
        deepSearchResultEither: Either<DeepSearchError, DeepSearchResult>,
        actionType: FilterActionType
    ) {
        // Cleared on success and on failure alike, so the dialog never stays up after the
        // callback.
        view?.showLoadingDialog(FilterLoadingState.NONE)

        // an unsuccessful search leaves the filter data unchanged and passes no result
        val deepSearchResult = if (deepSearchResultEither.isRight) deepSearchResultEither.right() else null

        // With no results or no metadata, filterData keeps its previous value, but the view is
        // still given the result below.
        deepSearchResult?.results?.let { results ->
            results.metadata?.let { metadata ->
                val curFilterData = FilterDataCreator.createFilterData(
                    metadata,
                    results.searchString,
                    deepSearchRequest.finalFilterHierarchy,
                    filterData.sortItem,
                    deepSearchRequest.searchFilter
                )

                // Assigned first, because the next two calls must see the new data rather than the
                // old.
                filterData = curFilterData
                filterApplyResetBehaviour.setAppliedFilterDataData(curFilterData)
                filterApplyResetBehaviour.onCurrentDepartmentsApplied(filterData.itemHierarchy)
            }
        }

        view?.setResultData(deepSearchRequest, filterData, actionType, deepSearchResult)
    }

    /**
     * Does nothing while no view is attached.
     */
    private fun showLoading(loadingState: FilterLoadingState) = view?.showLoadingDialog(loadingState)

    /**
     * Factory creating a [DepartmentsFilterSearchItemsPresenter] together with its [FilterApplyResetBehaviour].
     *
     * @param deepSearchHelper Facade to perform deep search to make api call to get the filters.
     */
    class Factory @Inject constructor(
        private val deepSearchHelper: DeepSearchHelper
    ) {
        fun get(
            deepSearchRequest: DeepSearchRequest,
            isModifyOrderFlow: Boolean,
            filterData: FilterData,
            callback: (
                isApplyEnabled: Boolean,
                isResetEnabled: Boolean
            ) -> Unit
        ): DepartmentsFilterSearchItemsPresenter {
            val filterApplyResetBehaviour = FilterApplyResetBehaviour(
                filterData,
                callback
            )

            return DepartmentsFilterSearchItemsPresenter(
                deepSearchRequest,
                isModifyOrderFlow,
                filterData,
                deepSearchHelper,
                filterApplyResetBehaviour
            )
        }
    }

    companion object {
        const val FILTER_DISPLAY_ALL = "All"
    }
}
