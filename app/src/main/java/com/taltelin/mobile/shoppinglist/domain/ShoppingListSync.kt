package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.Expose

/**
 * The list service's answer to a sync of list items: the items of the list as the service now has
 * them, and a result for each change sent.
 */
class ShoppingListSync {
    @Expose
    var items: List<ShoppingListItem> = emptyList()

    @Expose
    @JvmField
    var results: List<ShoppingListSyncResult>? = null
}

/**
 * The outcome of one change sent in a sync: an error message when the service refused it.
 */
class ShoppingListSyncResult {
    @Expose
    @JvmField
    var error: String? = null

    fun isError(): Boolean = !error.isNullOrBlank()
}
