package com.taltelin.mobile.home.search.filter.model

/**
 * The progress shown while filters are being fetched.
 */
enum class FilterLoadingState {
    NONE,
    LOADING,
    UPDATING,
    RESETTING
}
