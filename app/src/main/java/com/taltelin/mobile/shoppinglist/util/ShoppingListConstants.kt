/*
 * Holds string keys and integer result codes shared across the shopping list code.
 */
package com.taltelin.mobile.shoppinglist.util

object ShoppingListConstants {
    /**
     * Each key's string value equals its constant name.
     */
    const val EXTRA_EXISTING_LIST_ITEMS_UPCs = "EXTRA_EXISTING_LIST_ITEMS_UPCs"
    const val EXTRA_CART_ADDED_RESULT ="EXTRA_CART_ADDED_RESULT"
    const val MOVE_TO_LIST_SUCCESS_CODE = 3
    const val MOVE_TO_CART_FAIL_CODE = -1
}
