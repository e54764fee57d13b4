package com.taltelin.mobile.shoppinglist.print

import android.content.Context

/**
 * The item list is nullable; errorHandler reports when printing cannot start.
 */
interface PrintShoppingListUtil {
    /**
     * Uses [android.print.PrintManager] to print the current shopping list.
     */
    fun printActiveShoppingList(
        context: Context,
        activeListName: String,
        printItemsList: List<DefaultPrintItem>?,
        errorHandler: () -> Unit
    )
}
