package com.taltelin.mobile.shoppinglist.service

/**
 * Result status for Shopping List web service requests.
 */
sealed class ShoppingListWebServiceResult {
    /**
     * data is typed Any, so callers cast it to the type they expect.
     */
    data class Success(val data: Any) : ShoppingListWebServiceResult()
    /**
     * errorTitle falls back to a fixed default when only a message is given.
     */
    data class Error(
        val errorMessage: String?,
        val errorTitle: String? = "We are experiencing technical difficulties."
    ) : ShoppingListWebServiceResult()
}
