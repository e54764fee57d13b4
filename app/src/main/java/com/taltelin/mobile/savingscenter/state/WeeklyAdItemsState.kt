package com.taltelin.mobile.savingscenter.state

import com.taltelin.mobile.savings.landing.model.WeeklyAdItemAndCount

/**
 * Delegates List to the items, or to an empty list when none are given, so Loading, Error and Zero
 * report size 0.
 */
sealed class WeeklyAdItemsState(items: List<WeeklyAdItemAndCount>? = null, isAuthenticated: Boolean = true) :
    List<WeeklyAdItemAndCount> by (items ?: listOf()) {

    /**
     * The weekly ad items of this state. Only [Content] carries items; the other states leave this null
     * and behave as an empty list.
     */
    open val shoppingListWeeklyAdItems = items

    /**
     * Set once from the constructor. Loading, Error and Zero are singletons, so this flag is
     * shared by every use of them. Content copies contentIsAuthenticated here only at
     * construction.
     */
    var isAuthenticated: Boolean = isAuthenticated

    /** The items are still loading */
    object Loading : WeeklyAdItemsState()

    /** Loading the items failed */
    object Error : WeeklyAdItemsState()

    /** No items were found */
    object Zero : WeeklyAdItemsState()

    /** Content state with items */
    data class Content(
        override val shoppingListWeeklyAdItems: List<WeeklyAdItemAndCount>,
        var contentIsAuthenticated: Boolean = true
    ) : WeeklyAdItemsState(shoppingListWeeklyAdItems, contentIsAuthenticated)
}
