package com.taltelin.mobile.circular.service.search

/**
 * An activity with a search field; it passes the search to the [searchHandler] on screen.
 */
interface SearchHost {
    var searchHandler: SearchHandler?
}
