/*
 * Maps the cursor's current row of the shopping-list table into a ShoppingList domain object. Each
 * column is read by name through CursorHelper, using the ShoppingListSQLSchema column constants.
 * The created and modified timestamps are each rebuilt from a timezone column and a value column
 * into ShoppingListTime. The reader keeps no fields, so one instance can be reused for every row,
 * while the caller owns the cursor and its position.
 */
package com.taltelin.mobile.shoppinglist.sql

import android.database.Cursor
import android.provider.BaseColumns

import com.taltelin.mobile.provider.util.CursorHelper
import com.taltelin.mobile.provider.util.CursorReader
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListTime
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_ACTIVE_LIST
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_BANNER_NAME
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_CREATED_TIMEZONE
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_CREATED_VALUE
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_DEFAULT_LIST
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_ID
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_ITEM_COUNT
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_LAST_SYNC
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_MODIFIED_BY
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_MODIFIED_TIMEZONE
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_MODIFIED_VALUE
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_NAME
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_NEXT_SYNC
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_SYNC_IN_PROGRESS
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema.Companion.SHOPPING_LIST_VERSION_KEY

class ShoppingListCursorReader : CursorReader<ShoppingList> {

    /**
     * Reads only the row the cursor is on and never moves it, so the caller must position it
     * first, for example with moveToFirst or moveToNext.
     */
    override fun readFromCursor(cursor: Cursor): ShoppingList {

        // BaseColumns._ID is the local SQLite row id and ends up in rowId, separate from the
        // string read from SHOPPING_LIST_ID.
        val id = CursorHelper.getLong(cursor, BaseColumns._ID)
        val shoppingListId = CursorHelper.getString(cursor, SHOPPING_LIST_ID)
        val listName = CursorHelper.getString(cursor, SHOPPING_LIST_NAME)
        val lastSyncTime = CursorHelper.getDate(cursor, SHOPPING_LIST_LAST_SYNC)
        val nextSyncTime = CursorHelper.getDate(cursor, SHOPPING_LIST_NEXT_SYNC)
        val syncInProgress = CursorHelper.getBoolean(cursor, SHOPPING_LIST_SYNC_IN_PROGRESS)
        val isDefault = CursorHelper.getBoolean(cursor, SHOPPING_LIST_DEFAULT_LIST)
        val isActive = CursorHelper.getBoolean(cursor, SHOPPING_LIST_ACTIVE_LIST)
        // itemCount comes from a stored column, not from counting item rows here, so it is only as
        // current as whatever last wrote that column.
        val count = CursorHelper.getInt(cursor, SHOPPING_LIST_ITEM_COUNT)
        val versionKey = CursorHelper.getString(cursor, SHOPPING_LIST_VERSION_KEY)
        val bannerName = CursorHelper.getString(cursor, SHOPPING_LIST_BANNER_NAME)
        val modifiedBy = CursorHelper.getString(cursor, SHOPPING_LIST_MODIFIED_BY)
        // ShoppingListTime takes the timezone first and the value second; both are strings, so
        // swapping the two columns would still compile but mix up the fields.
        val createTimeInContext = ShoppingListTime(
            CursorHelper.getString(cursor, SHOPPING_LIST_CREATED_TIMEZONE),
            CursorHelper.getString(cursor, SHOPPING_LIST_CREATED_VALUE)
        )
        val modifiedTimeInContext = ShoppingListTime(
            CursorHelper.getString(cursor, SHOPPING_LIST_MODIFIED_TIMEZONE),
            CursorHelper.getString(cursor, SHOPPING_LIST_MODIFIED_VALUE)
        )

        // Named arguments decouple this call from the constructor's parameter order; note rowId
        // receives the _ID value and shoppingListId receives the SHOPPING_LIST_ID string.
        return ShoppingList(
            shoppingListId = shoppingListId,
            name = listName,
            lastSync = lastSyncTime,
            nextSync = nextSyncTime,
            itemCount = count,
            bannerName = bannerName,
            created = createTimeInContext,
            modified = modifiedTimeInContext,
            versionKey = versionKey,
            modifiedBy = modifiedBy,
            rowId = id,
            syncInProgress = syncInProgress,
            defaultList = isDefault,
            activeList = isActive
        )
    }
}
