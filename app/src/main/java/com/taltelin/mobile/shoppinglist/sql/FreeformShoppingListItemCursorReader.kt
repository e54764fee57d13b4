package com.taltelin.mobile.shoppinglist.sql

import android.database.Cursor
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem

/**
 * Builds a freeform item, which is known by its name: the item's reference id. The list columns
 * are set by ShoppingListItemCursorReader after this returns.
 */
class FreeformShoppingListItemCursorReader : ShoppingListItemCursorReader<FreeformShoppingListItem>() {

    override fun readFromCursor(cursor: Cursor): FreeformShoppingListItem {
        return FreeformShoppingListItem(
            name = CursorHelper.getString(cursor, ShoppingListItemSQLSchema.ITEM_REFERENCE_ID) ?: "",
            listItemId = null
        )
    }
}
