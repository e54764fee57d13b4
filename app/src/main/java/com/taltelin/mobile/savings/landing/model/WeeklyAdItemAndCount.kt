package com.taltelin.mobile.savings.landing.model

import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem

/**
 * Pairs a weekly ad item on the shopping list with its count.
 */
data class WeeklyAdItemAndCount(
    val shoppingListWeeklyAdItem: ShoppingListWeeklyAdItem,
    var shoppingListWeeklyAdItemCount: Int
)
