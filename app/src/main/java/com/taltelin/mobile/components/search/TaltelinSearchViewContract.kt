package com.taltelin.mobile.components.search

/**
 * Callbacks from TaltelinSearchView, each called only if a listener is registered. In non-empathy
 * typing the order is: onSearchTextEntered, showResultsView, preSuggestSearch, startLoading, then
 * onSuggestSearch after the delay.
 */
interface TaltelinSearchViewContract {
    /**
     * Called before onSuggestSearch starts
     * If view needs to be updated before suggestion request a
     * preloading loading screen should be shown here.
     */
    fun preSuggestSearch(searchQuery: String)

    /**
     * Called when ui should show loading indicator
     *
     * @param query the search term entered
     */
    fun startLoading(query: String)

    /**
     * Called when view needs to load suggestion results
     */
    fun onSuggestSearch(newText: String)

    /**
     * Lets the activity know that the search term has updated
     */
    fun onSearchTextChanged()

    /**
     * Called when the search view has text
     */
    fun onSearchTextEntered()

    /**
     * Called when the search text is cleared
     */
    fun onSearchTextCleared()

    /**
     * Called if suggest search term cannot be initiated
     * @param newText - search term that did not meet conditions
     */
    fun onSuggestError(newText: String)

    /**
     * Initiates a full search
     *
     * @param query the search term entered
     */
    fun onDeepSearch(query: String)

    /**
     * Handle a search request that did not meet conditions for search
     *
     * @param query - search term that did not meet conditions
     */
    fun onDeepError(query: String)

    /**
     * Shows search results loading screen
     */
    fun showResultsView()
}
