package com.taltelin.mobile.shoppinglist.sql.repository

/**
 * Exception thrown when a shopping list item edit fails.
 * @param errorStringId The id of the error string associated to the exception.
 */
class ShoppingListItemEditorException(val errorStringId: Int) : Exception()
