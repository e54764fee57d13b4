package com.taltelin.mobile.shoppinglist.sql

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.provider.ShoppingListsDelegate

/**
 * Schema for the shopping list table: it supplies the create and drop SQL, seeds one row, and
 * routes the shopping list content path to its delegate.
 */
class ShoppingListSQLSchema : SQLSchema() {

    companion object {

        /**
         * Table name. The content path below happens to be the same string, but the two are
         * separate values, so renaming one does not rename the other.
         */
        val TABLE = "shoppinglist"

        /**
         * Column for shopping list id.
         */
        val SHOPPING_LIST_ID = "shoppinglistId"

        /**
         * Column for shopping list date created.
         */
        val SHOPPING_LIST_DATE_CREATED = "shoppinglistDateCreated"

        /**
         * Column for shopping list name.
         */
        val SHOPPING_LIST_NAME = "shoppinglistName"

        /**
         * Column for shopping list notes.
         */
        val SHOPPING_LIST_NOTES = "shoppinglistNotes"

        /**
         * Column for shopping list last sync.
         */
        val SHOPPING_LIST_LAST_SYNC = "shoppingListLastSync"

        /**
         * Column for shopping list next sync.
         */
        val SHOPPING_LIST_NEXT_SYNC = "shoppinglistNextSync"

        /**
         * Column for shopping list sync in progress.
         */
        val SHOPPING_LIST_SYNC_IN_PROGRESS = "shoppinglistSyncInProgress"

        /**
         * Column for shopping list default list.
         */
        val SHOPPING_LIST_DEFAULT_LIST = "shoppinglistDefaultList"

        /**
         * Column for shopping list active list.
         */
        val SHOPPING_LIST_ACTIVE_LIST = "shoppinglistActiveList"

        /**
         * Column for shopping list item count.
         */
        val SHOPPING_LIST_ITEM_COUNT = "shoppinglistItemCount"

        /**
         * Column for shopping list version key.
         */
        val SHOPPING_LIST_VERSION_KEY = "shoppingListVersionKey"

        /**
         * Column for shopping list banner name.
         */
        val SHOPPING_LIST_BANNER_NAME = "shoppingListVBannerName"

        /**
         * Column for shopping list modified by.
         */
        val SHOPPING_LIST_MODIFIED_BY = "shoppingListModifiedBy"

        /**
         * Column for shopping list created time zone.
         */
        val SHOPPING_LIST_CREATED_TIMEZONE = "shoppingListCreatedTimeZone"

        /**
         * Column for shopping list created value.
         */
        val SHOPPING_LIST_CREATED_VALUE = "shoppingListCreatedValue"

        /**
         * Column for shopping list modified time zone.
         */
        val SHOPPING_LIST_MODIFIED_TIMEZONE = "shoppingListModifiedTimeZone"

        /**
         * Column for shopping list modified value.
         */
        val SHOPPING_LIST_MODIFIED_VALUE = "shoppingListModifiedValue"

        /**
         * Content root for list provider.
         */
        private val CONTENT_ROOT_SHOPPINGLISTS = "shoppinglist"

        /**
         * Path for list provider.
         */
        val CONTENT_PATH_SHOPPINGLISTS =
            CONTENT_ROOT_SHOPPINGLISTS

        /**
         * Create table statement for list table.
         */
        private var CREATE_SHOPPINGLIST_TABLE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                SHOPPING_LIST_ID + " text," +
                SHOPPING_LIST_DATE_CREATED + " integer," +
                SHOPPING_LIST_NAME + " text not null," +
                SHOPPING_LIST_NOTES + " text," +
                SHOPPING_LIST_LAST_SYNC + " integer," +
                SHOPPING_LIST_NEXT_SYNC + " integer," +
                SHOPPING_LIST_SYNC_IN_PROGRESS +
                " boolean not null default 0," +
                SHOPPING_LIST_DEFAULT_LIST +
                " boolean not null default 0," +
                SHOPPING_LIST_ACTIVE_LIST +
                " boolean not null default 0," +
                SHOPPING_LIST_ITEM_COUNT +
                " integer not null default 0," +
                SHOPPING_LIST_VERSION_KEY + " text," +
                SHOPPING_LIST_BANNER_NAME + " text," +
                SHOPPING_LIST_MODIFIED_BY + " text," +
                SHOPPING_LIST_CREATED_TIMEZONE + " text," +
                SHOPPING_LIST_CREATED_VALUE + " text," +
                SHOPPING_LIST_MODIFIED_TIMEZONE + " text," +
                SHOPPING_LIST_MODIFIED_VALUE + " text);"

        /**
         * Drop table statement for list table.
         */
        private var DROP_SHOPPINGLIST_TABLE = "DROP TABLE IF EXISTS " + TABLE

        /**
         * Builds the URI for the same path that registerDelegates maps to ShoppingListsDelegate,
         * so queries on this URI are handled by that delegate.
         */
        fun buildUriForShoppingLists(): Uri {
            return ApplicationContentProvider.buildUri(CONTENT_PATH_SHOPPINGLISTS)
        }
    }

    
    override fun getCreateSQL(): String {
        return CREATE_SHOPPINGLIST_TABLE
    }

    
    /**
     * IF EXISTS lets this run without error when the table was never created.
     */
    override fun getDropSQL(): String {
        return DROP_SHOPPINGLIST_TABLE
    }

    
    /**
     * Seeds the new table with one row built from a default ShoppingList. The insert goes through
     * toContentValues, so it obeys the same column rules as every other row.
     */
    override fun populateInitialData(context: Context?, db: SQLiteDatabase) {
        val shoppingList = ShoppingList()
        val values: ContentValues = toContentValues(
            shoppingList
        )
        db.insert(TABLE, null, values)
    }

    
    /**
     * The path must match the one used by buildUriForShoppingLists, or URIs from that method reach
     * no delegate.
     */
    override fun registerDelegates() {
        addDelegate(
            CONTENT_PATH_SHOPPINGLISTS,
            ShoppingListsDelegate()
        )
    }

    /**
     * Map ShoppingList to ContentValues
     *
     * @param shoppingList The shopping list
     * @return The ContentValues
     */
    fun toContentValues(shoppingList: ShoppingList): ContentValues {
        // The date-created column is never put here, so rows written from this map leave it NULL.
        // The _id column is filled in by AUTOINCREMENT.
        val values = ContentValues()

        values.put(
            SHOPPING_LIST_ID,
            shoppingList.shoppingListId
        )
        values.put(
            SHOPPING_LIST_NAME,
            shoppingList.name
        )
        // Stores the numeric time values of the sync fields in the integer sync columns.
        values.put(
            SHOPPING_LIST_LAST_SYNC,
            shoppingList.lastSync.time
        )
        values.put(
            SHOPPING_LIST_NEXT_SYNC,
            shoppingList.nextSync.time
        )
        // Boolean values go into the boolean columns. Those columns also default to 0 when a value
        // is absent.
        values.put(
            SHOPPING_LIST_SYNC_IN_PROGRESS,
            shoppingList.syncInProgress
        )
        values.put(
            SHOPPING_LIST_DEFAULT_LIST,
            shoppingList.defaultList
        )
        values.put(
            SHOPPING_LIST_ACTIVE_LIST,
            shoppingList.activeList
        )
        values.put(
            SHOPPING_LIST_ITEM_COUNT,
            shoppingList.itemCount
        )
        values.put(
            SHOPPING_LIST_VERSION_KEY,
            shoppingList.versionKey)
        values.put(
            SHOPPING_LIST_BANNER_NAME,
            shoppingList.bannerName
        )
        values.put(
            SHOPPING_LIST_MODIFIED_BY,
            shoppingList.modifiedBy
        )
        // When created or modified is null, the safe call puts null, so both the timezone and
        // value columns for that field are stored as NULL.
        values.put(
            SHOPPING_LIST_CREATED_TIMEZONE,
            shoppingList.created?.timezone
        )
        values.put(
            SHOPPING_LIST_CREATED_VALUE,
            shoppingList.created?.value
        )
        values.put(
            SHOPPING_LIST_MODIFIED_TIMEZONE,
            shoppingList.modified?.timezone
        )
        values.put(
            SHOPPING_LIST_MODIFIED_VALUE,
            shoppingList.modified?.value
        )

        return values
    }

    override fun getLastUpdate(): Int {
        return 2020042101
    }
}
