package com.taltelin.mobile.coupon.browse.model

/**
 * Represents the current state of the browse category request.
 */
sealed class BrowseCategoryState {
    /**
     * Represents the loaded state.
     */
    data class Loaded(val browseCategory: BrowseCategory) : BrowseCategoryState()

    /**
     * Represents the loading state.
     */
    object Loading : BrowseCategoryState()

    /**
     * Represents the error state.
     */
    object Error : BrowseCategoryState()
}
