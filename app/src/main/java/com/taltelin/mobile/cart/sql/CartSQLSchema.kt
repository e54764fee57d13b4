/*
 * Defines the cart table, which holds one row per basket type. It also holds the column names, the
 * URI for querying a basket by type, and a helper that turns a sync response into column values.
 * SQLSchema reads the create and drop statements and the delegate from the overrides. Cart items
 * refer to a cart through its cartId column.
 */
package com.taltelin.mobile.cart.sql

import android.content.ContentValues
import android.net.Uri

import androidx.annotation.NonNull

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartSyncResponse
import com.taltelin.mobile.cart.provider.CartDelegate
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema

class CartSQLSchema: SQLSchema() {

    companion object {
        const val TABLE = "cart"
        const val CONTENT_ROOT_CART = "cart"
        const val SYNC_DURATION = 90000


        /**
         * Makes cartType unique, so the table holds at most one cart for each type.
         */
        private const val CREATE_CART_CONSTRAINT = "constraint uc_cartType Unique(${CartSQLSchema.COLUMN_CART_TYPE})"

        const val QUERY_CART_TYPE = "type"

        const val COLUMN_CART_PROFILE_ID = "profileId"
        const val COLUMN_CART_ID = "cartId"
        const val COLUMN_CART_NAME = "cartName"
        const val COLUMN_CART_TYPE = "cartType"
        const val COLUMN_CART_ETAG = "cartETag"
        const val COLUMN_CART_SYNC_TIME_STAMP = "cartSyncStamp"// Cart last sync time stamp.


        const val CREATE_CART_TABLE = "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_CART_PROFILE_ID text not null, $COLUMN_CART_ID integer not null, " +
            "$COLUMN_CART_NAME text, $COLUMN_CART_TYPE text not null, $COLUMN_CART_ETAG text not null," +
            "$COLUMN_CART_SYNC_TIME_STAMP long default 0," +
            "$CREATE_CART_CONSTRAINT);"

        const val DROP_CART_TABLE = "DROP TABLE IF EXISTS $TABLE"

        @JvmStatic
        @NonNull
        fun buildBasketUriByType(type: BasketType): Uri {
            // Produces the cart root URI with a single type query parameter set to the basket
            // type's value.
            return ApplicationContentProvider.buildUri(CONTENT_ROOT_CART).buildUpon()
                    .appendQueryParameter(QUERY_CART_TYPE, type.value)
                    .build()
        }

        @JvmStatic
        @NonNull
        fun convertToContentValue(cartSyncResponse: CartSyncResponse): ContentValues {
            val values = ContentValues()
            values.put(COLUMN_CART_PROFILE_ID, cartSyncResponse.profileId)
            values.put(COLUMN_CART_ID, cartSyncResponse.basketId)
            values.put(COLUMN_CART_NAME, cartSyncResponse.name)
            values.put(COLUMN_CART_ETAG, cartSyncResponse.eTag)
            values.put(COLUMN_CART_SYNC_TIME_STAMP, System.currentTimeMillis())
            return values
        }

    }

    override fun getCreateSQL(): String {
        return CREATE_CART_TABLE
    }

    override fun getDropSQL(): String {
        return DROP_CART_TABLE
    }

    override fun getLastUpdate(): Int {
        return 2017110101
    }

    override fun registerDelegates() {
        // Pairs a new CartDelegate with the cart table name through addDelegate.
        val cartDelegate = CartDelegate()
        addDelegate(TABLE, cartDelegate)
    }

}
