/*
 * Defines the shoppinglistitem table for the app's content provider: its column names, create and
 * drop SQL, and the URIs used to query and change items. It also converts ShoppingListItem objects
 * into ContentValues rows, using the same columns ShoppingListItemCursorReader reads back. The
 * SQLSchema hooks it overrides supply the SQL and register a ShoppingListItemDelegate for the
 * table path and the single-item path.
 */
package com.taltelin.mobile.shoppinglist.sql

import android.content.ContentValues
import android.net.Uri
import android.provider.BaseColumns

import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.provider.ShoppingListItemDelegate
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * SQL Schema for Shopping List Items. Extends SQLSchema and handles
 * creating the shoppinglistitem table.
 */
class ShoppingListItemSQLSchema : SQLSchema() {

    companion object {
        const val TABLE = "shoppinglistitem"
        const val CONTENT_ROOT_SHOPPINGLIST_ITEMS_UI = "shoppinglistitemUi"
        const val CONTENT_ROOT_SHOPPINGLIST_ITEMS = "shoppinglistitem"
        /**
         * The single-item path is the table name followed by a wildcard segment, and
         * registerDelegates routes it as well as the bare table path.
         */
        val CONTENT_PATH_SHOPPINGLIST_ITEM = ApplicationContentProvider.buildPath(TABLE, "/*")
        const val LIST_ID = "listId"
        const val SPECIAL_INSTRUCTIONS = "specialInstructions"
        const val QUANTITY = "quantity"
        const val ITEM_TYPE = "itemType"
        const val CHECKED_STATUS = "checkedStatus"
        const val ITEM_REFERENCE_ID = "itemReferenceId"
        const val SYNC_ACTION = "syncAction"
        const val LIST_ITEM_ID = "listItemId"
        const val DROP_SHOPPINGLISTITEM_TABLE = "DROP TABLE IF EXISTS $TABLE"

        /**
         * Because _ID is AUTOINCREMENT, row ids are not reused after deletes. A new row defaults
         * to quantity 1, unchecked, and the integer value of the SYNCED sync action.
         */
        val CREATE_SHOPPINGLISTITEM_TABLE = "CREATE TABLE $TABLE (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                LIST_ID + " integer not null," +
                SPECIAL_INSTRUCTIONS + " text," +
                QUANTITY + " integer not null default 1," +
                ITEM_TYPE + " text not null," +
                CHECKED_STATUS + " boolean not null default 0," +
                ITEM_REFERENCE_ID + " text," +
                LIST_ITEM_ID + " text," +
                SYNC_ACTION + " integer not null default ${ShoppingListItemSyncAction.SYNCED.value});"

        /**
         * Weekly-ad reference ids join circularItemId and categoryId with this separator; for
         * example, circular item 42 in category 7 gives "42::7".
         */
        const val WEEKLY_AD_REFERENCE_ID_SEPARATOR = "::"

        /**
         * Query URIs add division and store as query parameters to the table URI, while the change
         * URI below is the bare table URI with neither.
         */
        fun buildShoppingListItemsUriForQuery(divisionNumber: String, storeNumber: String): Uri {
            return ApplicationContentProvider.buildUri(TABLE).buildUpon()
                .appendQueryParameter("division", divisionNumber)
                .appendQueryParameter("store", storeNumber)
                .build()
        }

        fun buildShoppingListItemsUriForChange(): Uri {
            return ApplicationContentProvider.buildUri(TABLE)
        }

        @JvmStatic
        fun buildWeeklyAdReferenceId(item: WeeklyAdItem): String {
            return item.circularItemId.toString() + WEEKLY_AD_REFERENCE_ID_SEPARATOR + item.categoryId
        }

        /**
         * The item's own id is not written, so on insert the table assigns _ID itself.
         */
        fun toShoppingListItemContentValues(item: ShoppingListItem): ContentValues {
            val cv = ContentValues()
            cv.put(LIST_ID, item.listId)
            cv.put(SPECIAL_INSTRUCTIONS, item.specialInstructions)
            cv.put(QUANTITY, item.quantity)
            cv.put(ITEM_TYPE, item.itemType.value)
            cv.put(ITEM_REFERENCE_ID, item.itemReferenceId)
            // The Boolean is put directly; SQLite stores it as 1 or 0, which matches the column's
            // default of 0.
            cv.put(CHECKED_STATUS, item.isChecked)
            cv.put(SYNC_ACTION, item.syncAction.value)
            cv.put(LIST_ITEM_ID, item.listItemId)
            return cv
        }

        /**
         * Converts items in list order, one ContentValues per item, and an empty list gives an
         * empty array.
         */
        fun toShoppingListItemsContentValues(items: List<ShoppingListItem>): Array<ContentValues> {
            return items.map { toShoppingListItemContentValues(it) }.toTypedArray()
        }

        fun buildUriForShoppingListItemsUi(): Uri {
            return ApplicationContentProvider.buildUri(CONTENT_ROOT_SHOPPINGLIST_ITEMS_UI)
        }
    }

    public override fun getCreateSQL(): String {
        return CREATE_SHOPPINGLISTITEM_TABLE
    }

    /**
     * Each path gets its own ShoppingListItemDelegate instance.
     */
    override fun registerDelegates() {
        addDelegate(TABLE, ShoppingListItemDelegate())
        addDelegate(CONTENT_PATH_SHOPPINGLIST_ITEM, ShoppingListItemDelegate())
    }

    public override fun getDropSQL(): String {
        return DROP_SHOPPINGLISTITEM_TABLE
    }

    override fun getLastUpdate(): Int {
        return 2018072401
    }
}
