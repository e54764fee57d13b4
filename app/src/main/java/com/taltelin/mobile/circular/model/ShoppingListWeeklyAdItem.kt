/*
 * Pairs a weekly ad item with its shopping list count, the payload carried by both "found" item
 * states.
 */
package com.taltelin.mobile.circular.model

import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

data class ShoppingListWeeklyAdItem(
    val weeklyAdItem: WeeklyAdItem,
    val shoppingListCount: Int
)
