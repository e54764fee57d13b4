/*
 * Builds a WeeklyAdShoppingListItem from the row a cursor is currently on, reading the cached
 * weekly-ad columns through CursorHelper. Missing text values become empty strings, except the
 * price string. The values are then assembled into a WeeklyAdItem offer that the returned item
 * wraps. The caller must position the cursor on a row before calling readFromCursor.
 */
package com.taltelin.mobile.shoppinglist.sql

import android.database.Cursor
import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import java.util.Date

/**
 * Class responsible to read the weekly ad shopping list item row from Cursor
 */
class WeeklyAdShoppingListItemCursorReader :
    ShoppingListItemCursorReader<WeeklyAdShoppingListItem>() {
    override fun readFromCursor(cursor: Cursor): WeeklyAdShoppingListItem {
        val name = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_NAME) ?: ""
        // The CACHED_CATEGORY_ID column is stored in itemId and later passed as categoryId.
        val itemId = CursorHelper.getLong(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_ID)
        val catName = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_CATEGORY_NAME) ?: ""
        val imageUrl = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_IMAGE_URL) ?: ""
        val thumbImageUrl = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CACHED_THUMB_URL) ?: ""
        val circularId = CursorHelper.getLong(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CIRCULAR_ID)
        val divNumber = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.DIVISION_NUMBER) ?: ""
        val storeNumber = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.STORE_NUMBER) ?: ""
        val circularItemId = CursorHelper.getLong(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.CIRCULAR_ITEM_ID)
        // Start and end are read as longs and turned into Date values, so 0 becomes the epoch
        // instant.
        val startDate = CursorHelper.getLong(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.START_DATE)
        val endDate = CursorHelper.getLong(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.END_DATE)
        // This value has no empty-string fallback, so it stays nullable when passed to the offer.
        val priceString = CursorHelper.getString(cursor, ShoppingListWeeklyAdItemCacheSQLSchema.PRICE_STRING)

        // No column is read for description or upcs, so they are set to an empty string and null.
        val offer = WeeklyAdItem(
            circularItemId = circularItemId,
            categoryId = itemId,
            categoryName = catName,
            description = "",
            endDate = Date(endDate),
            startDate =Date(startDate),
            imageFile = imageUrl,
            thumbnailFile = thumbImageUrl,
            title = name,
            priceString = priceString,
            upcs = null,
            divisionNumber = divNumber,
            storeNumber = storeNumber,
            circularId = circularId
       )
        return WeeklyAdShoppingListItem(offer)
    }
}
