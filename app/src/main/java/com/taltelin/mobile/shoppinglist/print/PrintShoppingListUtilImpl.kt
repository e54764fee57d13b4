/*
 * Prints a shopping list by giving the system PrintManager a PrintItemAdapter built from the list
 * name and its items. The error handler runs if the print service is not a PrintManager, or if
 * print returns null.
 */
package com.taltelin.mobile.shoppinglist.print

import android.content.Context
import android.print.PrintManager
import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject

class PrintShoppingListUtilImpl @Inject constructor(
    private val taltelinContext: TaltelinContext,
) : PrintShoppingListUtil {

    override fun printActiveShoppingList(
        context: Context,
        activeListName: String,
        printItemsList: List<DefaultPrintItem>?,
        errorHandler: () -> Unit
    ) {
        (context.getSystemService(Context.PRINT_SERVICE) as? PrintManager)
            ?.apply {
                val printPdfAdapter = PrintItemAdapter(
                    taltelinContext,
                    context,
                    activeListName,
                    printItemsList
                )

                // The list name is used both as the print job name and as the adapter's title
                // input.
                print(activeListName, printPdfAdapter, null)
                    ?: errorHandler()
            }
            ?: errorHandler()
    }
}
