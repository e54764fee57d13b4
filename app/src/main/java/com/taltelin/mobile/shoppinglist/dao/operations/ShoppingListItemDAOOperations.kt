/*
 * Performs shopping list item writes through a ContentResolver, all against the shopping list
 * items change URI. Single-item delete and update select the row by the item's id through
 * ShoppingListItemDAO.FilterCriteria. deleteAll and updateAll apply caller-supplied criteria to
 * every matching row. Every method is open, so subclasses can add work around the base insert and
 * delete.
 */
package com.taltelin.mobile.shoppinglist.dao.operations

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.shoppinglist.sql.ShoppingListWeeklyAdItemCacheSQLSchema

/**
 * A class that holds all the resolver logic for shopping list items
 */
open class ShoppingListItemDAOOperations(val contentResolver: ContentResolver) {

    open fun delete(item: ShoppingListItem) {
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange()
        val deleteFilterCriteria = ShoppingListItemDAO.FilterCriteria(_id = item.id.toLong())
        contentResolver.delete(
            uri,
            deleteFilterCriteria.asSelection(),
            deleteFilterCriteria.selectionArgs
        )
    }

    /**
     * Returns the new row id parsed from the last path segment of the URI the resolver returns, so
     * a URI ending in /42 yields 42. The result is null when the resolver returns no URI or the
     * URI has no path segment.
     */
    open fun insert(item: ShoppingListItem): Long? {
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange()
        val contentValues = ShoppingListItemSQLSchema.toShoppingListItemContentValues(item)
        val insertResult: Uri? = contentResolver.insert(uri, contentValues)
        return insertResult?.lastPathSegment?.toLong()
    }

    /**
     * Converts every item and passes them to the resolver in one call; the result is the count the
     * resolver reports as inserted.
     */
    open fun bulkInsert(items: List<ShoppingListItem>): Int {
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange()
        val contentValues = ShoppingListItemSQLSchema.toShoppingListItemsContentValues(items)
        return contentResolver.bulkInsert(uri, contentValues)
    }

    /**
     * Writes the columns built from the item onto the row matching its id and returns the number
     * of rows the resolver updated.
     */
    open fun update(item: ShoppingListItem): Int {
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange()
        val updateFilterCriteria = ShoppingListItemDAO.FilterCriteria(_id = item.id.toLong())
        val items = ShoppingListItemSQLSchema.toShoppingListItemContentValues(item)
        return contentResolver.update(
            uri, items, updateFilterCriteria.asSelection(),
            updateFilterCriteria.selectionArgs
        )
    }

    open fun deleteAll(deleteCriteria: ShoppingListItemDAO.FilterCriteria, dao: ShoppingListItemDAO) {
        // The ids are read through the supplied DAO before the delete below, because afterwards no
        // rows match deleteCriteria and the cache rows they referenced could not be found.
        val shoppingListItemIds = dao.findBy("", "", deleteCriteria).map { it.id }
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange()
        contentResolver.delete(uri, deleteCriteria.asSelection(), deleteCriteria.selectionArgs)
        // Remove the weekly ad cache rows that referenced the deleted items
        val selectionCache =
            ShoppingListWeeklyAdItemCacheSQLSchema.TABLE + "." +
                    ShoppingListWeeklyAdItemCacheSQLSchema.REFERENCE_ID + " IN(" +
                    shoppingListItemIds.joinToString(",") + ")"
        val uriCache = ShoppingListWeeklyAdItemCacheSQLSchema.buildUri()
        // The ids are written into the selection itself, so ids 3 and 7 give a selection ending in
        // IN(3,7), and no selection arguments are passed.
        contentResolver.delete(uriCache, selectionCache, null)
    }

    /**
     * Every map entry becomes one column value, and the same values are written to all rows
     * matching criteria; the resolver's row count is discarded.
     */
    open fun updateAll(updateValues: MutableMap<String, Int>, criteria: ShoppingListItemDAO.FilterCriteria) {
        val uri = ShoppingListItemSQLSchema.buildShoppingListItemsUriForChange()
        val contentValues = ContentValues()
        updateValues.forEach {
            contentValues.put(it.key, it.value)
        }
        contentResolver.update(uri, contentValues, criteria.asSelection(), criteria.selectionArgs)
    }
}
