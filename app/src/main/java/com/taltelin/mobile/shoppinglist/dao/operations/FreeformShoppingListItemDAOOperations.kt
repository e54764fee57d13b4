package com.taltelin.mobile.shoppinglist.dao.operations

import android.content.ContentResolver
import android.content.ContentValues

import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.sql.FreeformListItemSQLSchema

/**
 * A class to contain all of the DB specific logic for freeform shopping list items
 */
class FreeformShoppingListItemDAOOperations(contentResolver: ContentResolver) :
    ShoppingListItemDAOOperations(contentResolver) {

    /**
     * The insert operation will create a ShoppingListItem and a FreeformShoppingListItem. The
     * FreeformShoppingListItem is created to keep track of all freeform items across lists. There
     * will only be a single unique item across lists.
     */
    override fun insert(item: ShoppingListItem): Long? {
        // The list row is written first and its id is returned. The freeform row is keyed only by
        // name, so its insert does not depend on whether the list insert produced an id.
        val id = super.insert(item)
        if (!hasFreeFormItem(item)) {
            createFreeFormItem(item)
        }
        return id
    }

    /**
     * The name is matched exactly and passed as a bound argument. One freeform row per name means
     * a second list using the same name adds nothing here.
     */
    private fun hasFreeFormItem(item: ShoppingListItem): Boolean {
        val uri = FreeformListItemSQLSchema.buildChangeUri()
        val selection = FreeformListItemSQLSchema.NAME + " = ?"
        val selectionArgs = arrayOf(item.name)
        val cursor = contentResolver.query(uri, null, selection, selectionArgs, null)
        // A null cursor counts as not found. The cursor is closed whether or not a row exists.
        return cursor?.use { it.moveToFirst() } ?: false
    }

    private fun createFreeFormItem(item: ShoppingListItem) {
        val uri = FreeformListItemSQLSchema.buildChangeUri()
        contentResolver.insert(uri, toFreeformContentValues(item))
    }

    private fun toFreeformContentValues(item: ShoppingListItem): ContentValues {
        return ContentValues().apply {
            put(FreeformListItemSQLSchema.NAME, item.name)
        }
    }

}
