package com.taltelin.mobile.home.search.filter.model

/**
 * The pages of the sort and filter screen.
 */
enum class FilterNavigationType {
    SORT_AND_FILTER,
    SORT_BY_OPTIONS,
    DEPARTMENTS,
    BRANDS,
    NUTRITIONS,
    SEARCH
}
