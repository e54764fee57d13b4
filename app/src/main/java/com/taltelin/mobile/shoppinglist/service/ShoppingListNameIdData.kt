package com.taltelin.mobile.shoppinglist.service

/**
 * Simple helper data class that stores shopping list name and ids
 */
data class ShoppingListNameIdData(val listName: String, val shoppingListID: String)
