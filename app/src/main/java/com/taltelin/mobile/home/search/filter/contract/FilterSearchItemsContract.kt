/*
 * Declares the contract of the main sort and filter page. The presenter holds the filter data and
 * the latest results, sets the sort, runs searches for a request, and tells View to show required
 * fields, the filter state, the selected sort, progress, results and the end of a reset.
 * currentSearchQuery and departmentFilterText are property forms of the two getter functions.
 */
package com.taltelin.mobile.home.search.filter.contract

import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.home.search.filter.model.FilterLoadingState
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.model.DeepSearchResult
import com.taltelin.mobile.search.FilterData

/**
 * Contract of the sort and filter page of a search.
 */
interface FilterSearchItemsContract {

    interface View {
        fun showRequireField(filterData: FilterData?)

        /**
         * Receives the current filter together with the department label text that the presenter
         * builds.
         */
        fun setFilterState(searchFilter: SearchFilter?, departmentFilterText: String)

        fun setHeaderContentDescription(headerContentDescription: String)

        fun setSelectedSortItem(selectedSort: SortItem?)

        fun showLoadingDialog(loadingState: FilterLoadingState)

        fun setResultData()

        fun onResetComplete()
    }

    /**
     * Both abstract properties are nullable, so callers must handle a presenter that has not yet
     * received filter data or results.
     */
    abstract class Presenter : AbstractPresenter<View>() {
        abstract var filterData: FilterData?

        abstract var deepSearchResult: DeepSearchResult?

        abstract fun setSelectedSort(sortItem: SortItem?)

        /**
         * Tells the presenter that a filter change was applied.
         */
        abstract fun onFilterApplied()

        /**
         * Its property form currentSearchQuery carries a custom JVM name, because its default
         * getter name would clash with this function's JVM signature.
         */
        abstract fun getCurrentSearchQuery(): String

        abstract fun getDepartmentFilterText(): String

        /**
         * Both search entry points take the request to run and whether the search belongs to the
         * flow of modifying an order.
         */
        abstract fun refreshViewAndPostAnalytics(deepSearchRequest: DeepSearchRequest, isModifyOrderFlow: Boolean)

        abstract fun performInitialSearchAndRefreshView(deepSearchRequest: DeepSearchRequest, isModifyOrderFlow: Boolean)

        /**
         * The searched term, as [getCurrentSearchQuery] gives it.
         */
        @get:JvmName("currentSearchQueryText")
        val currentSearchQuery: String
            get() = getCurrentSearchQuery()

        /**
         * The chosen department, as [getDepartmentFilterText] gives it.
         */
        @get:JvmName("departmentFilterTextValue")
        val departmentFilterText: String
            get() = getDepartmentFilterText()
    }
}
