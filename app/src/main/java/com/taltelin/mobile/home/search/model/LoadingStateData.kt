package com.taltelin.mobile.home.search.model

/**
 * What is loading on the search results screen. [resetSearchResults] tells whether the results
 * shown so far are cleared while it loads.
 */
sealed class LoadingStateData(val searchType: Int, val resetSearchResults: Boolean) {
    class DeepSearch(val searchTerm: String, searchType: Int, isEmptyState: Boolean) :
        LoadingStateData(searchType, isEmptyState)

    class EspotSearch(val searchTerm: String, searchType: Int, showFullLoading: Boolean) :
        LoadingStateData(searchType, showFullLoading)

    class CategorySearch(searchType: Int, isEmptyState: Boolean) :
        LoadingStateData(searchType, isEmptyState)

    class ApplyFilter(searchType: Int) : LoadingStateData(searchType, true)

    class ResetFilter(searchType: Int) : LoadingStateData(searchType, true)
}
