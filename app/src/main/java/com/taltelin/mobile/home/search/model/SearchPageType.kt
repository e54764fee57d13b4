package com.taltelin.mobile.home.search.model

/**
 * The kind of page the search screen shows.
 */
enum class SearchPageType {
    DEEP_SEARCH,
    CATEGORY_SEARCH,
    ESPOT_SEARCH
}
