/*
 * Builds a product shopping-list item from a cursor row by reading its enriched product.
 * ShoppingListItemCursorReader then fills in the shared item columns.
 */
package com.taltelin.mobile.shoppinglist.sql

import android.database.Cursor

import com.taltelin.mobile.commons.sql.EnrichedProductCursorReader
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem

class ProductShoppingListItemCursorReader : ShoppingListItemCursorReader<ProductShoppingListItem>() {

    private val enrichedProductCursorReader = EnrichedProductCursorReader()

    /**
     * This overrides the base type dispatch, so a direct call reads only the product columns.
     */
    override fun readFromCursor(cursor: Cursor): ProductShoppingListItem {
        val product = enrichedProductCursorReader.readFromCursor(cursor)
        return ProductShoppingListItem(
            product = product
        )
    }
}
