package com.taltelin.mobile.coupon.browse.model

/**
 * Represents the current state of the browse categories request
 */
sealed class BrowseCategoriesState {
    /**
     * Stores the browse categories when they are loaded
     */
    data class Loaded(val browseCategories: List<BrowseCategory>) : BrowseCategoriesState()

    /**
     * Represents the browse categories loading state
     */
    object Loading : BrowseCategoriesState()

    /**
     * Base type for the possible error states
     */
    sealed class Error : BrowseCategoriesState() {
        /**
         * Stores the error code
         */
        abstract val code: String

        /**
         * Stores the reason for the error
         */
        abstract val reason: String

        /**
         * Represents the user not being connected to the internet.
         */
        data class NoInternetError(
            override val code: String = "-1",
            override val reason: String = "User is not connected to the Internet"
        ) : Error()

        /**
         * Represents an error that happened when the call failed.
         */
        data class ServiceError(override val code: String, override val reason: String) : Error()

        /**
         * Represents an error that says there are no browse categories.
         */
        data class NoCategories(override val code: String, override val reason: String) : Error()
    }
}
