/*
 * Declares the contract between the department filter page and its presenter. The presenter owns
 * filterData, fetches the available filters for an action, applies or resets the chosen hierarchy,
 * and answers through View. View receives the flattened departments with the current selection,
 * the updated request and results, and the loading state.
 */
package com.taltelin.mobile.home.search.filter.contract

import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.FilterActionType
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.search.FilterData

/**
 * Contract of the department filter page.
 */
interface DepartmentsFilterContract {

    interface View {
        /**
         * Receives the flat department list together with the currently selected hierarchy, so the
         * view can mark the selection.
         */
        fun showItems(flattenData: List<Department>, selectedFilterCategory: List<ItemHierarchy>)

        /**
         * Receives the request, filter data and results after a fetch. The action type tells the
         * view how the refresh came about, and the result is null when none is available.
         */
        fun setResultData(
            deepSearchRequest: DeepSearchRequest,
            filterData: FilterData,
            type: FilterActionType,
            deepSearchResult: DeepSearchResult?
        )

        fun showLoadingDialog(loadingState: FilterLoadingState)
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract var filterData: FilterData

        /**
         * The action type decides the loading state and the later navigation, as FilterActionType
         * maps them.
         */
        abstract fun fetchAvailableFiltersFor(actionType: FilterActionType)

        /**
         * The hierarchy is ordered from department down to sub-category.
         */
        abstract fun setFilters(selectedHierarchy: List<ItemHierarchy>)

        abstract fun resetFilter()
    }
}
