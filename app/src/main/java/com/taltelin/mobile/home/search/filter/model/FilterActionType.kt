package com.taltelin.mobile.home.search.filter.model

/**
 * What the customer did to the filters, which decides how the refreshed filters are used.
 */
enum class FilterActionType {
    FETCH,
    TOGGLE,
    APPLY,
    ON_COLLAPSE,
    RESET,
    RESET_ALL;

    /**
     * The progress to show while the filters are fetched for this action: resetting for a reset,
     * loading for the first fetch, updating otherwise.
     */
    fun toFilterLoadingState(): FilterLoadingState = when (this) {
        RESET, RESET_ALL -> FilterLoadingState.RESETTING
        FETCH -> FilterLoadingState.LOADING
        else -> FilterLoadingState.UPDATING
    }

    /**
     * The page to show once the filters are fetched for this action: applying or resetting on a
     * filter page goes back to the sort and filter page; the other actions stay where they are.
     */
    fun toFilterNavigationType(): FilterNavigationType? = when (this) {
        APPLY, RESET -> FilterNavigationType.SORT_AND_FILTER
        else -> null
    }
}
