package com.taltelin.mobile.shoppinglist.domain

import androidx.annotation.VisibleForTesting

/**
 * ShoppingListWrapperV2 holds the data for creating and for updating a shopping list.
 */
@VisibleForTesting
sealed class ShoppingListWrapperV2 {

    data class CreateShoppingList(
        val name: String,
        val activeList: Boolean
    ) : ShoppingListWrapperV2()

    /**
     * Unlike create, an update carries a versionKey and no activeList flag.
     */
    data class UpdateShoppingList(
        val name: String,
        val versionKey: String
    ) : ShoppingListWrapperV2()
}
