package com.taltelin.mobile.savings.balance.model

import java.util.Currency

/**
 * Represents the possible states of retrieving a user's balances.
 */
sealed class SavingsBalance {

    private var loadingFlag: Boolean? = null
    /**
     * Null means the state gives no loading flag. Content, NoLoyaltyCard and Unauthenticated
     * inherit this null; only Loading and GenericError override it with a Boolean.
     */
    open val isLoading: Boolean?
        get() = loadingFlag

    /**
     * Content state where savings balance has been successfully loaded.
     */
    data class Content(
        val currency: Currency,
        val total: Double
    ) : SavingsBalance()

    /**
     * Status that ties together all possible errors with loading balances.
     */
    sealed class Error : SavingsBalance() {
        /**
         * Indicates a generic failure from loading balance.
         */
        data class GenericError(override val isLoading: Boolean) : Error()

        /**
         * Indicates that a user does not have a valid loyalty set which is required for the API calls.
         */
        object NoLoyaltyCard : Error()

        /**
         * The customer associated with current loyalty card is not authenticated.
         */
        object Unauthenticated : Error()
    }

    /**
     * Loading state indicating that there is some ongoing process trying to retrieve data.
     */
    object Loading : SavingsBalance() {

        private var loading: Boolean = true

        /**
         * Narrows the type to a non-null Boolean; Loading always reports true.
         */
        override val isLoading: Boolean
            get() = loading
    }
}
