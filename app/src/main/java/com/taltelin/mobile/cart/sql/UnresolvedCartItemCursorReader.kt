package com.taltelin.mobile.cart.sql

import android.database.Cursor

import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.sql.EnrichedProductCursorReader
import com.taltelin.mobile.provider.util.CursorHelper

/**
 * A [EnrichedProductCursorReader] that creates unresolved cart items from an [EnrichedProduct].
 *
 * An UnresolvedCartItem object combines an [EnrichedProduct] with quantity and special instructions
 * read from a cursor.
 */
class UnresolvedCartItemCursorReader: EnrichedProductCursorReader() {

    /**
     * Reads the product from the current row, then quantity and instructions. It uses the cart
     * item column names, which are the same strings the unresolved table uses.
     */
    override fun readFromCursor(cursor: Cursor): UnresolvedCartItem {
        val enrichedProduct = super.readFromCursor(cursor)
        val instructions = CursorHelper.getString(
                cursor,
                CartItemSQLSchema.COLUMN_CART_ITEM_SPECIAL_INSTRUCTION
        )
        val quantity = CursorHelper.getInt(
                cursor,
                CartItemSQLSchema.COLUMN_CART_ITEM_QTY
        )

        return UnresolvedCartItem(enrichedProduct, quantity, instructions)
    }

    companion object {

        /**
         * Java callers reach this shared reader through a static getInstance().
         */
        @JvmStatic
        val instance = UnresolvedCartItemCursorReader()
    }
}
