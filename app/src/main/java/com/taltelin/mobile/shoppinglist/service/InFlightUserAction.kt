package com.taltelin.mobile.shoppinglist.service

import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

/**
 * This data object contains [ShoppingListItem] objects as well as the
 * user's desired action that they want to perform on that item.
 *
 */
data class InFlightUserAction(
    /**
     * The [ShoppingListItem] being modified by the user.
     */
    val shoppingListItem: ShoppingListItem,
    /**
     * The user's desired action.
     */
    val action: Int
)
