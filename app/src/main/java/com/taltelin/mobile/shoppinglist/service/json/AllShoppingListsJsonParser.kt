package com.taltelin.mobile.shoppinglist.service.json

import com.google.gson.reflect.TypeToken
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.util.json.JsonHelper
import java.io.InputStream

/**
 * Does the parsing of the shoppinglist list classes
 *
 */
object AllShoppingListsJsonParser {
    /**
     * Parses a JSON array of shopping list into a list of ShoppingList.
     *
     * @param jsonStream
     * InputStream containing JSON of array of ShoppingList
     * @return A List of ShoppingList parsed from the json stream
     */
    @JvmStatic
    fun parseJsonInputStream(jsonStream: InputStream?): List<ShoppingList> {
        // Dates in the response use the "MMM d, yyyy H:mm:ss" format
        val listType =
            TypeToken.getParameterized(MutableList::class.java, ShoppingList::class.java)
                .type
        // The element type must be passed at runtime because generics are erased, so Gson is told
        // explicitly to build a list of ShoppingList.
        return JsonHelper.parseWithDate<List<ShoppingList>>(
            jsonStream,
            listType,
            "MMM d, yyyy H:mm:ss"
        )
    }
}
