/*
 * Extends the base item operations so that weekly ad items also get a row in the weekly ad cache
 * table, keyed by the list item's id. insert writes the base row first, stores the generated id
 * back onto the item, and only then builds the cache row, because the cache row's reference id is
 * read from item.id. delete removes the base row and then every cache row referencing that id.
 */
package com.taltelin.mobile.shoppinglist.dao.operations

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.shoppinglist.sql.ShoppingListWeeklyAdItemCacheSQLSchema

/**
 * A class to contain all of the DB specific logic for weekly ad shopping list items
 */
class WeeklyAdShoppingListItemDAOOperations(contentResolver: ContentResolver) :
    ShoppingListItemDAOOperations(contentResolver) {

    /**
     * The insert operation will create a ShoppingListItem and, for a WeeklyAdShoppingListItem,
     * a ShoppingListWeeklyAdItemCache entry. The ShoppingListWeeklyAdItemCache is created to keep
     * track of the weekly ad item details.
     */
    override fun insert(item: ShoppingListItem): Long? {
        // A missing id from the base insert becomes 0, so this override never returns null.
        val itemId = super.insert(item) ?: 0L
        // This must happen before createWeeklyAdCachedData, which copies item.id into
        // REFERENCE_ID.
        item.id = itemId.toInt()
        // Other item types get only the base row.
        if (item is WeeklyAdShoppingListItem) {
            createWeeklyAdCachedData(item)
        }
        return itemId
    }

    override fun delete(item: ShoppingListItem) {
        super.delete(item)
        val uri = uri()
        // The id is inlined as a quoted literal, so id 12 gives a selection ending in REFERENCE_ID
        // = '12', and no selection arguments are passed.
        val selection = ShoppingListWeeklyAdItemCacheSQLSchema.TABLE + "." +
                ShoppingListWeeklyAdItemCacheSQLSchema.REFERENCE_ID +
                " = '" + item.id + "'"
        contentResolver.delete(uri, selection, null)
    }

    private fun createWeeklyAdCachedData(item: WeeklyAdShoppingListItem) {
        val uri = uri()
        contentResolver.insert(uri, toWeeklyAdCachedContentValues(item))
    }

    private fun uri(): Uri {
        return ShoppingListWeeklyAdItemCacheSQLSchema.buildUri()
    }

    /**
     * Snapshots the name, category, image URLs and the wrapped item's circular, store, division
     * and price fields; both dates are stored as their numeric time values.
     */
    private fun toWeeklyAdCachedContentValues(item: WeeklyAdShoppingListItem): ContentValues {
        return ContentValues().apply {
            put(ShoppingListWeeklyAdItemCacheSQLSchema.REFERENCE_ID, item.id)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_NAME, item.name)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_ID, item.categoryId)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_NAME, item.categoryName)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_IMAGE_URL, item.imageUrl)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_THUMB_URL, item.thumbnailImageUrl)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CIRCULAR_ID, item.item.circularId)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.CIRCULAR_ITEM_ID, item.item.circularItemId)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.STORE_NUMBER, item.item.storeNumber)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.START_DATE, item.item.startDate.time)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.END_DATE, item.item.endDate.time)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.DIVISION_NUMBER, item.item.divisionNumber)
            put(ShoppingListWeeklyAdItemCacheSQLSchema.PRICE_STRING, item.item.priceString)
        }
    }
}
