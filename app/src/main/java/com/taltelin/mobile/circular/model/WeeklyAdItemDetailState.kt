package com.taltelin.mobile.circular.model

/**
 * A sealed class describing whether a Weekly Ad Item data is loading, has been found or absent
 */
sealed class WeeklyAdItemDetailState {

    /**
     * Indicates that the weekly ad item is being fetched
     */
    object WeeklyAdItemLoading : WeeklyAdItemDetailState()

    /**
     * Indicates that the weekly ad item could not be found
     */
    object WeeklyAdItemNotFound : WeeklyAdItemDetailState()

    /**
     * Indicates that the item has been found and has a
     * [weekly ad item][ShoppingListWeeklyAdItem]
     *
     * @property weeklyAdItem The Weekly Ad item that contains the
     * [product information][ShoppingListWeeklyAdItem.weeklyAdItem] and the [total item count]
     * [ShoppingListWeeklyAdItem.shoppingListCount]
     */
    class WeeklyAdItemFound(val weeklyAdItem: ShoppingListWeeklyAdItem) : WeeklyAdItemDetailState()
}
