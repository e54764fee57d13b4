/*
 * Defines the table that holds unresolved cart items, each being only a UPC, a quantity and
 * optional special instructions. It also provides a UPC selection string and two content URIs for
 * reading the table. SQLSchema takes the create and drop statements and the delegate from the
 * overrides. The column name values are the same as those in the cart item table, so either set of
 * constants names these columns.
 */
package com.taltelin.mobile.cart.sql

import android.net.Uri

import androidx.annotation.NonNull

import com.taltelin.mobile.cart.provider.UnresolvedCartItemDelegate
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema

/**
 * Unresolved cart items SQL schema
 */
class UnresolvedCartItemSQLSchema: SQLSchema() {

    companion object {

        /**
         * This is a selection clause with one placeholder for the UPC, not a column list.
         */
        const val UNRESOLVED_CART_ITEM_PROJECTION =
                "${UnresolvedCartItemSQLSchema.COLUMN_UNRESOLVED_CART_ITEM_UPC} = ?"

        const val COLUMN_UNRESOLVED_CART_ITEM_SPECIAL_INSTRUCTION = "specialInstruction"
        const val COLUMN_UNRESOLVED_CART_ITEM_UPC = "upcNumber"
        const val COLUMN_UNRESOLVED_CART_ITEM_QTY = "quantity"

        const val TABLE = "unresolvedcartitem"

        const val CONTENT_ROOT_UNRESOLVED_CART_ITEMS = "unresolvedcartitem"

        private const val QUERY_UNRESOLVED_CART_DIVISION_PARAM = "division"
        private const val QUERY_UNRESOLVED_CART_STORE_PARAM = "store"

        const val QUERY_UNRESOLVED_CART_NO_UI_PARAM = "no_ui"

        /**
         * Has no foreign key and no unique constraint, so rows are not tied to a cart and the same
         * UPC can be stored more than once.
         */
        const val CREATE_UNRESOLVED_CART_ITEM_TABLE = "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_UNRESOLVED_CART_ITEM_UPC text not null, $COLUMN_UNRESOLVED_CART_ITEM_QTY integer not null, " +
            "$COLUMN_UNRESOLVED_CART_ITEM_SPECIAL_INSTRUCTION text);"

        const val DROP_CART_UNRESOLVED_ITEM_TABLE = "DROP TABLE IF EXISTS $TABLE"


        @JvmStatic
        @NonNull
        fun buildUnresolvedItemsUriWithoutUi(): Uri {
            // Adds only no_ui=true, with no store or division.
            return ApplicationContentProvider.buildUri(CONTENT_ROOT_UNRESOLVED_CART_ITEMS).buildUpon()
                    .appendQueryParameter(QUERY_UNRESOLVED_CART_NO_UI_PARAM, "true")
                    .build()
        }

        @JvmStatic
        @NonNull
        fun buildUnresolvedItemsUriWithUi(divisionNumber: String, storeNumber: String): Uri {
            // Adds store, then division, and no no_ui parameter, although the arguments arrive
            // with division first.
            return ApplicationContentProvider.buildUri(CONTENT_ROOT_UNRESOLVED_CART_ITEMS).buildUpon()
                    .appendQueryParameter(QUERY_UNRESOLVED_CART_STORE_PARAM, storeNumber)
                    .appendQueryParameter(QUERY_UNRESOLVED_CART_DIVISION_PARAM, divisionNumber)
                    .build()
        }
    }

    override fun getCreateSQL(): String {
        return CREATE_UNRESOLVED_CART_ITEM_TABLE
    }

    override fun getDropSQL(): String {
        return DROP_CART_UNRESOLVED_ITEM_TABLE
    }

    override fun getLastUpdate(): Int {
        return 2020042701
    }

    override fun registerDelegates() {
        val delegate = UnresolvedCartItemDelegate()
        addDelegate(TABLE, delegate)
    }
}
