/*
 * Pairs a display name with a shopping list ID that may be null.
 */
package com.taltelin.mobile.shopping_list.view_models

data class ShoppingListNameData(val nameToBeDisplayed: String, val shoppingListID: String?)
