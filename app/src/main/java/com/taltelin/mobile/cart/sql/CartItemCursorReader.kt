/*
 * Builds a CartItem from one cursor row: the enriched product reader fills in the product part,
 * then the cart item columns named in CartItemSQLSchema are copied onto it. A single shared
 * instance is exposed through the companion object.
 */
package com.taltelin.mobile.cart.sql

import android.database.Cursor

import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.sql.EnrichedProductCursorReader
import com.taltelin.mobile.provider.util.CursorHelper

/**
 * A [EnrichedProductCursorReader] that creates cart items from an [EnrichedProduct].
 */
class CartItemCursorReader: EnrichedProductCursorReader() {

    companion object {

        @JvmStatic
        val instance = CartItemCursorReader()
    }

    /**
     * The cursor must sit on a row that holds both the enriched product columns and the cart item
     * columns. The superclass reads the product from that same row first, and only then are
     * fulfillment, sync action, substitution flag, instructions, eTag, item id, created date and
     * quantity read and set.
     */
    override fun readFromCursor(cursor: Cursor): CartItem {
        val fulfillment = CursorHelper.getString(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_FULFILLMENT)
        val cartItem = CartItem(super.readFromCursor(cursor), fulfillment)
        cartItem.syncAction = CursorHelper.getInt(cursor, CartItemSQLSchema.COLUMN_ITEM_SYNC_ACTION)
        cartItem.isAllowSubstitutes = CursorHelper.getBoolean(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_ALLOW_SUBSTITUTION)
        cartItem.specialInstructions = CursorHelper.getString(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_SPECIAL_INSTRUCTION)
        cartItem.eTag = CursorHelper.getString(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_ETAG)
        cartItem.itemId = CursorHelper.getString(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_ID)
        cartItem.createdDate = CursorHelper.getString(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_CREATED_DATE)
        cartItem.cartQuantity = CursorHelper.getInt(cursor, CartItemSQLSchema.COLUMN_CART_ITEM_QTY)
        return cartItem
    }
}
