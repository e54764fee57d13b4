/*
 * Defines the local cart item table: its column names, selection string, sort keys, sync action
 * codes and the content URIs used to query it. SQLSchema takes the create and drop statements and
 * the delegate from the overrides at the bottom. Callers use the companion constants and URI
 * builders. Each row belongs to a cart row through cartId and is unique per cart, UPC and
 * fulfillment.
 */
package com.taltelin.mobile.cart.sql

import android.net.Uri

import androidx.annotation.NonNull

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.provider.CartItemDelegate
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema

/**
 * Cart items SQL schema
 */
class CartItemSQLSchema: SQLSchema() {

    companion object {

        /**
         * This is a selection clause, not a column list. Its two placeholders bind the UPC first
         * and the fulfillment second, which matches the unique key within one cart.
         */
        const val CART_ITEM_FETCH_BY_FULFILLMENT_PROJECTION =
                "${CartItemSQLSchema.COLUMN_CART_ITEM_UPC} = ? AND ${CartItemSQLSchema.COLUMN_CART_ITEM_FULFILLMENT} = ?"

        const val COLUMN_CART_ITEM_ALLOW_SUBSTITUTION = "allowSubstitution"
        const val COLUMN_CART_ITEM_SPECIAL_INSTRUCTION = "specialInstruction"
        const val COLUMN_CART_ITEM_UPC = "upcNumber"
        const val COLUMN_CART_ID = "cartId"
        const val COLUMN_CART_ITEM_QTY = "quantity"
        const val COLUMN_ITEM_SYNC_ACTION = "itemSyncStatus"
        const val COLUMN_CART_ITEM_ID = "itemId"
        const val COLUMN_CART_ITEM_FULFILLMENT = "itemFulfillument"
        const val COLUMN_CART_ITEM_ETAG = "eTag"
        const val COLUMN_CART_ITEM_CREATED_DATE = "createdDate"

        const val TABLE = "cartitem"

        const val CONTENT_ROOT_CART_ITEMS = "cartitem"

        /**
         * One cart can hold the same UPC twice only when the fulfillment differs. A second insert
         * with the same cart id, UPC and fulfillment breaks this constraint.
         */
        private const val CREATE_CART_ITEM_CONSTRAINTS = "constraint uc_cartItemID_cartID " +
                "Unique($COLUMN_CART_ID,$COLUMN_CART_ITEM_UPC, $COLUMN_CART_ITEM_FULFILLMENT)"
        /**
         * Ties each item's cartId to the cartId column of the cart table.
         */
        private const val CREATE_CART_ITEM_FOREIGN_KEY =
                "foreign key ($COLUMN_CART_ID) references ${CartSQLSchema.TABLE}( ${CartSQLSchema.COLUMN_CART_ID} )"

        const val QUERY_CART_TYPE = "type"
        const val QUERY_CART_NO_UI_PARAM = "no_ui"
        private const val QUERY_CART_STORE_PARAM = "store"
        private const val QUERY_CART_DIVISION_PARAM = "division"

        // Sorting order types
        const val QUERY_SORT_AISLE = "aisleSort"
        const val QUERY_SORT_AISLE_DESC = "aisleSortDesc"
        const val QUERY_SORT_FULFILLMENT = "fulfillmentSort"
        const val QUERY_SORT_FULFILLMENT_DESC = "fulfillmentSortDesc"
        const val QUERY_SORT_CATEGORY = "categorySort"
        const val QUERY_SORT_CATEGORY_DESC = "categorySortDesc"
        /**
         * Has the same value as the createdDate column name.
         */
        const val QUERY_SORT_CREATED_DATE = "createdDate"
        const val QUERY_SORT_CREATED_DATE_NO_UI = "createdDateNoUI"

        /**
         * The sync status column defaults to 0, which equals SYNC_ITEM_ACTION_UP_TO_DATE.
         * allowSubstitution also defaults to 0 when not given.
         */
        const val CREATE_CART_ITEM_TABLE = "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_CART_ID text not null, $COLUMN_CART_ITEM_UPC text not null, " +
            "$COLUMN_CART_ITEM_QTY integer not null, $COLUMN_CART_ITEM_ALLOW_SUBSTITUTION boolean not null default 0," +
            "$COLUMN_CART_ITEM_SPECIAL_INSTRUCTION text ,$COLUMN_ITEM_SYNC_ACTION integer not null default 0, " +
            "$COLUMN_CART_ITEM_ID text, $COLUMN_CART_ITEM_FULFILLMENT text not null, $COLUMN_CART_ITEM_ETAG text, " +
            "$COLUMN_CART_ITEM_CREATED_DATE text default \"\", $CREATE_CART_ITEM_CONSTRAINTS, $CREATE_CART_ITEM_FOREIGN_KEY);"

        const val DROP_CART_ITEM_TABLE = "DROP TABLE IF EXISTS $TABLE"

        /**
         * These values are stored in itemSyncStatus and read back into CartItem.syncAction by
         * CartItemCursorReader.
         */
        const val SYNC_ITEM_ACTION_UP_TO_DATE = 0
        const val SYNC_ITEM_ACTION_UPDATE = 1
        const val SYNC_ITEM_ACTION_ADD = 2
        const val SYNC_ITEM_ACTION_DELETE = 3

        @JvmStatic
        @NonNull
        fun buildBasketItemsUriByType(type: BasketType): Uri {
            return ApplicationContentProvider.buildUri(CONTENT_ROOT_CART_ITEMS).buildUpon()
                    .appendQueryParameter(QUERY_CART_NO_UI_PARAM, "true")
                    .appendQueryParameter(QUERY_CART_TYPE, type.value)
                    .build()
        }

        @JvmStatic
        @NonNull
        fun buildBasketItemsUriForUIByType(type: BasketType, divisionNumber: String, storeNumber: String): Uri {
            return ApplicationContentProvider.buildUri(CartItemSQLSchema.CONTENT_ROOT_CART_ITEMS).buildUpon()
                    .appendQueryParameter(QUERY_CART_TYPE, type.value)
                    .appendQueryParameter(QUERY_CART_STORE_PARAM, storeNumber)
                    .appendQueryParameter(QUERY_CART_DIVISION_PARAM, divisionNumber)
                    .build()
        }
    }

    override fun getCreateSQL(): String {
        return CREATE_CART_ITEM_TABLE
    }

    override fun getDropSQL(): String {
        return DROP_CART_ITEM_TABLE
    }

    override fun getLastUpdate(): Int {
        return 2019091501
    }

    override fun registerDelegates() {
        // Pairs a new CartItemDelegate with the table name through addDelegate.
        val delegate = CartItemDelegate()
        addDelegate(TABLE, delegate)
    }
}
