package com.taltelin.mobile.components.search

/**
 * The screen hosting a [ProductSearchBarView]: told when the user types, searches or clears.
 */
interface ProductSearchBarViewContract {
    fun initiatePredictiveSearchFromSearchBar(query: String)

    /**
     * @param eventSource what started the search; a search typed in the bar is "search"
     */
    fun initiateDeepSearchFromSearchBar(eventSource: String = "search")

    fun onResetSearchView()
}
