package com.taltelin.mobile.shoppinglist.domain

/**
 * The kinds of shopping list item. The value is what the item table stores, and it is the
 * constant's name, so that valueOf reads it back.
 */
enum class ShoppingListItemType(val value: String) {
    PRODUCT("PRODUCT"),
    FREEFORM("FREEFORM"),
    WEEKLY_AD("WEEKLY_AD")
}
