package com.taltelin.mobile.circular.service.search

/**
 * A screen that filters its content by the weekly ad search field of its host.
 */
interface SearchHandler {
    fun onQueryChanged(query: String?)

    fun onSearchOpened()

    fun onSearchClosed()
}
