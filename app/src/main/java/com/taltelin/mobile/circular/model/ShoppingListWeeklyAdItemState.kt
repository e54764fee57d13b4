package com.taltelin.mobile.circular.model

/**
 * A sealed class describing whether a [Shopping List Weekly Ad Item][ShoppingListWeeklyAdItem] data
 * is loading or has been found
 */
sealed class ShoppingListWeeklyAdItemState {

    /**
     * Indicates that the item is being fetched
     */
    object ShoppingListWeeklyAdItemLoading : ShoppingListWeeklyAdItemState()

    /**
     * Indicates that the item has been found
     * @property shoppingListWeeklyAdItem The Weekly Ad item that contains the
     * [product information][ShoppingListWeeklyAdItem.weeklyAdItem] and the [total item count]
     * [ShoppingListWeeklyAdItem.shoppingListCount]
     */
    class ShoppingListWeeklyAdItemFound(val shoppingListWeeklyAdItem: ShoppingListWeeklyAdItem) : ShoppingListWeeklyAdItemState()
}
