/*
 * Turns one shopping-list item row into the matching ShoppingListItem subtype. It first reads
 * ITEM_TYPE and hands the row to a product, freeform or weekly-ad reader. It then writes the
 * columns every item shares onto the result, so the subtype readers only need their own columns.
 * Product rows without a UPC become a placeholder freeform item instead.
 */
package com.taltelin.mobile.shoppinglist.sql

import android.database.Cursor

import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.CursorHelper.getBoolean
import com.taltelin.mobile.provider.util.CursorHelper.getInt
import com.taltelin.mobile.provider.util.CursorHelper.getLong
import com.taltelin.mobile.provider.util.CursorHelper.getString
import com.taltelin.mobile.provider.util.CursorReader
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.CHECKED_STATUS
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.ITEM_REFERENCE_ID
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.ITEM_TYPE
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.LIST_ID
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.LIST_ITEM_ID
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.QUANTITY
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.SPECIAL_INSTRUCTIONS
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema.Companion.SYNC_ACTION

open class ShoppingListItemCursorReader<T : ShoppingListItem> :
    CursorReader<T> {
    override fun readFromCursor(cursor: Cursor): T {

        // Both valueOf and the !! throw, valueOf for a string that names no ShoppingListItemType
        // and !! for a null column, so such a row fails the whole read.
        val type = ShoppingListItemType.valueOf(getString(cursor, ITEM_TYPE)!!)

        val item = when (type) {
            ShoppingListItemType.PRODUCT -> {
                // productUpc is not one of the columns created in ShoppingListItemSQLSchema, so it
                // has to come from the query that produced the cursor.
                val productUpc = getString(cursor, "productUpc")
                when {
                    // products without a UPC are shown as a placeholder freeform item
                    productUpc.isNullOrEmpty() -> {
                        FreeformShoppingListItem(
                            name = "Product Info Not Available",
                            quantity = getInt(cursor, QUANTITY)!!
                        )
                    }
                    else -> {
                        // A new reader is created per row. It reads only product columns, and the
                        // apply block below sets the shared ones.
                        ProductShoppingListItemCursorReader().readFromCursor(cursor)
                    }
                }
            }
            ShoppingListItemType.FREEFORM -> FreeformShoppingListItemCursorReader().readFromCursor(cursor)
            ShoppingListItemType.WEEKLY_AD -> WeeklyAdShoppingListItemCursorReader().readFromCursor(cursor)
        }

        item.apply {
            // the row id is the first column
            id = cursor.getInt(0)
            // The !! calls make LIST_ID, QUANTITY, CHECKED_STATUS and SYNC_ACTION mandatory, and
            // the create SQL declares all four not null.
            listId = getLong(cursor, LIST_ID)!!
            quantity = getInt(cursor, QUANTITY)!!
            specialInstructions = getString(cursor, SPECIAL_INSTRUCTIONS)
            itemReferenceId = getString(cursor, ITEM_REFERENCE_ID)
            isChecked = getBoolean(cursor, CHECKED_STATUS)!!
            // The integer stored by toShoppingListItemContentValues from syncAction.value is
            // mapped back to the enum through fromInt.
            syncAction =
                ShoppingListItemSyncAction.fromInt(CursorHelper.getInt(cursor, SYNC_ACTION)!!)
            listItemId = getString(cursor, LIST_ITEM_ID)
        }

        // The cast is unchecked because of erasure: the subtype built follows the row's type, not
        // T, so a mismatch only surfaces as ClassCastException where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return item as T
    }
}
