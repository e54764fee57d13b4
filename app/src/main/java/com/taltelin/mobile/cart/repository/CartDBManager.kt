/*
 * Reads and writes cart items and unresolved cart items through the app's ContentResolver, with
 * URIs built by the schema helpers for each basket type and, for the UI variants, a division and
 * store number. Read methods turn a cursor into a list of items, a row count or a sum of
 * quantities, and close the cursor when done. Cart rows are never deleted here: additions, updates
 * and removals are recorded by setting a sync action, and removals also set the quantity to 0.
 * Unresolved items, in contrast, are physically deleted by upc. Several writes can skip the change
 * notification, so callers that batch changes must call notifyCartChanges or
 * notifyUnresolvedCartChanges afterwards.
 */
package com.taltelin.mobile.cart.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.cart.sql.CartItemCursorReader
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.cart.sql.CartSQLSchema
import com.taltelin.mobile.cart.sql.UnresolvedCartItemCursorReader
import com.taltelin.mobile.cart.sql.UnresolvedCartItemSQLSchema

import javax.inject.Inject

/**
 * The injected Context is used only to reach its contentResolver.
 */
class CartDBManager @Inject constructor(
    private val context: Context
) {
    /**
     * Returns the cartId column of the first row for the basket type, or null when the provider
     * gives no cursor or no rows.
     */
    internal fun getBasketId(basketType: BasketType): String? {
        val cursor = context.contentResolver.query(
            CartSQLSchema.buildBasketUriByType(basketType),
            arrayOf("cartId"),
            null, null, null
        )

        var basketId: String? = null
        cursor?.use {
            // Checking the count before moveToFirst leaves basketId null on an empty result
            // instead of reading from an invalid position.
            if (it.count > 0) {
                it.moveToFirst()
                basketId = it.getString(0)
            }
        }

        return basketId
    }

    internal fun getCartItemsByQuery(
        divisionNumber: String,
        storeNumber: String,
        basketType: BasketType,
        query: String?
    ): List<CartItem> {
        // Always uses the UI URI, so getCursor's default sort "createdDate" pairs with it, and
        // rows are read with CartItemCursorReader rather than CartItem.READER.
        val uri = buildURI(divisionNumber, storeNumber, basketType, true)
        return extractCartItemsFromCursor(getCursor(uri, query))
    }

    internal fun getItemsCountByQuery(
        divisionNumber: String,
        storeNumber: String,
        basketType: BasketType,
        query: String?,
        productInfoNeeded: Boolean
    ): Int {
        val uri = buildURI(divisionNumber, storeNumber, basketType, productInfoNeeded)
        // Counts rows rather than quantities; a null cursor gives 0, and use closes the cursor
        // after counting.
        return getCursor(uri, query, productInfoNeeded)?.use { cursor -> cursor.count } ?: 0
    }

    internal fun getQuantitiesByQuery(
        divisionNumber: String,
        storeNumber: String,
        basketType: BasketType,
        query: String?,
        productInfoNeeded: Boolean
    ): Int {
        val uri = buildURI(divisionNumber, storeNumber, basketType, productInfoNeeded)
        // Sums cartQuantity over all matching rows: two rows with quantities 2 and 3 give 5 here,
        // while getItemsCountByQuery gives 2.
        return extractCartQuantitiesFromCursor(getCursor(uri, query, productInfoNeeded))
    }

    internal fun getCartItemsFromDB(basketType: BasketType, query: String?): List<CartItem> {
        // Uses the plain items URI with the "createdDateNoUI" sort, which is why getCursor is
        // called with false.
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        val cursor = getCursor(uri, query, false)

        val cartItems = mutableListOf<CartItem>()
        cursor?.use {
            if (cursor.moveToFirst()) {
                do {
                    val cartItem = CartItem.READER.readFromCursor(cursor)
                    cartItems.add(cartItem)
                } while (cursor.moveToNext())
            }
        }
        return cartItems
    }

    internal fun getCartItemsCountFromDB(basketType: BasketType, query: String?): Int {
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        val cursor = getCursor(uri, query, false)
        val count = cursor?.count ?: 0
        // Closed explicitly rather than with use, because only the count is needed.
        cursor?.close()
        return count
    }

    internal fun getCartQuantitiesFromDB(basketType: BasketType, query: String?): Int {
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        val cursor = getCursor(uri, query, false)
        return extractCartQuantitiesFromCursor(cursor)
    }

    internal fun insertCartItemToDB(
        cartItem: CartItem,
        basketType: BasketType,
        notifyChanges: Boolean = true
    ) {
        // The sync action must be set before toContentValues so that the flag is stored in the
        // row; note that it mutates the caller's item.
        cartItem.syncAction = CartItemSQLSchema.SYNC_ITEM_ACTION_ADD
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        context.contentResolver.insert(
            uri,
            cartItem.toContentValues()
        )
        // Passing false lets a caller insert several items and then send one notification through
        // notifyCartChanges.
        if (notifyChanges) {
            context.contentResolver.notifyChange(uri, null)
        }
    }

    internal fun updateCartItemInDB(cartItem: CartItem, basketType: BasketType) {
        cartItem.syncAction = CartItemSQLSchema.SYNC_ITEM_ACTION_UPDATE
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        // Rows are matched by the pair of upc and fulfillment, so the same upc with a different
        // fulfillment is a separate row and is left untouched.
        context.contentResolver.update(
            uri,
            cartItem.toContentValues(),
            "upcNumber = ? AND itemFulfillument = ?",
            arrayOf(cartItem.upc, cartItem.itemFulfillment)
        )
        context.contentResolver.notifyChange(uri, null)
    }

    internal fun updateCartItemWithoutNotify(
        cartItem: CartItem,
        basketType: BasketType,
        withUpdateFlag: Boolean = true
    ):Int {
        // With false, the item keeps its existing syncAction, so fields can be written without
        // marking the row as updated.
        if(withUpdateFlag) {
            cartItem.syncAction = CartItemSQLSchema.SYNC_ITEM_ACTION_UPDATE
        }
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
       // Returns the provider's count of updated rows and sends no notification.
       return context.contentResolver.update(
            uri,
            cartItem.toContentValues(),
            "upcNumber = ? AND itemFulfillument = ?",
            arrayOf(cartItem.upc, cartItem.itemFulfillment)
        )
    }

    internal fun notifyCartChanges(basketType: BasketType) {
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        context.contentResolver.notifyChange(uri, null)
    }

    internal fun removeCartItemInDB(
        origCartItem: CartItem,
        basketType: BasketType,
        withNotify: Boolean = true
    ) {
        // Works on a copy so that the caller's item keeps its syncAction and quantity. toCartItem
        // turns a quantity of 0 into 1, but the next lines override it: an original quantity of 0
        // becomes 1 in the copy and is then set to 0.
        val cartItem = origCartItem.toCartItem(origCartItem.isAllowSubstitutes)
        cartItem.syncAction = CartItemSQLSchema.SYNC_ITEM_ACTION_DELETE
        cartItem.cartQuantity = 0
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        // A soft delete done as an update, so the row stays in place with the DELETE action until
        // it is synced.
        context.contentResolver.update(
            uri,
            cartItem.toContentValues(),
            "upcNumber = ? AND itemFulfillument = ?",
            arrayOf(cartItem.upc, cartItem.itemFulfillment)
        )
        if (withNotify) {
            context.contentResolver.notifyChange(uri, null)
        }
    }

    internal fun removeCartItemsInDB(
        basketType: BasketType,
        query: String?,
        withNotify: Boolean
    ) {
        val uri = CartItemSQLSchema.buildBasketItemsUriByType(basketType)
        // Only the sync status and quantity columns are written, so every other column of the rows
        // matched by query keeps its value.
        val cv = ContentValues().apply {
            put("itemSyncStatus", CartItemSQLSchema.SYNC_ITEM_ACTION_DELETE)
            put("quantity", 0)
        }

        // The query is passed as a raw selection with no arguments, so it must already contain its
        // values.
        context.contentResolver.update(
            uri,
            cv,
            query,
            null
        )

        if (withNotify) {
            context.contentResolver.notifyChange(uri, null)
        }
    }

    internal fun notifyUnresolvedCartChanges() {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        context.contentResolver.notifyChange(uri, null)
    }

    internal fun getUnresolvedCartItems(
        divisionNumber: String,
        storeNumber: String,
        query: String?,
    ): List<UnresolvedCartItem> {
        // The UI URI needs division and store numbers. No sort order is passed, so row order is
        // whatever the provider returns.
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithUi(
            divisionNumber,
            storeNumber
        )
        val cursor =
            context.contentResolver.query(uri, null, query, null, null)
        val unresolvedCartItems = mutableListOf<UnresolvedCartItem>()
        // A fresh UnresolvedCartItemCursorReader is used here, while the non-UI variant reads with
        // UnresolvedCartItem.READER.
        val reader = UnresolvedCartItemCursorReader()
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val unresolvedItem = reader.readFromCursor(it)
                    unresolvedCartItems.add(unresolvedItem)
                } while (it.moveToNext())
            }
        }
        return unresolvedCartItems
    }

    internal fun getUnresolvedCartItemsWithoutUi(
        query: String?
    ): List<UnresolvedCartItem> {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        val cursor =
            context.contentResolver.query(uri, null, query, null, null)

        val cartItems = mutableListOf<UnresolvedCartItem>()
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val unresolvedItem = UnresolvedCartItem.READER.readFromCursor(it)
                    cartItems.add(unresolvedItem)
                } while (it.moveToNext())
            }
        }
        return cartItems
    }

    internal fun addUnresolvedCartItem(
        unresolvedCartItem: UnresolvedCartItem
    ) {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        context.contentResolver.insert(
            uri,
            unresolvedCartItem.toContentValues()
        )
        // Unlike the delete methods below, insert and update notify observers themselves.
        context.contentResolver.notifyChange(uri, null)
    }

    internal fun deleteUnresolvedCartItem(
        unresolvedCartItem: UnresolvedCartItem
    ) {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        // Removes every unresolved row with this upc and sends no notification; call
        // notifyUnresolvedCartChanges to refresh observers.
        context.contentResolver.delete(
            uri,
            "upcNumber = ?",
            arrayOf(unresolvedCartItem.upc)
        )
    }

    internal fun deleteAllUnresolvedCartItems() {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        // Passes no selection or arguments and sends no notification.
        context.contentResolver.delete(
            uri,
            null,
            null
        )
    }

    internal fun updateUnresolvedCartItemInDB(unresolvedCartItem: UnresolvedCartItem) {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        context.contentResolver.update(
            uri,
            unresolvedCartItem.toContentValues(),
            "upcNumber = ?",
            arrayOf(unresolvedCartItem.upc)
        )
        context.contentResolver.notifyChange(uri, null)
    }

    internal fun getUnresolvedItemsCount(query: String?): Int {
        val uri = UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi()
        // getCursor's default of true supplies the "createdDate" sort even though only the count
        // is used.
        val cursor = getCursor(uri, query)
        val count = cursor?.count ?: 0
        cursor?.close()
        return count
    }

    // Get Cursor
    private fun getCursor(uri: Uri, query: String?, withProducts: Boolean = true): Cursor? {
        // The selection is passed without arguments, and the sort column follows withProducts:
        // true gives "createdDate" and false gives "createdDateNoUI".
        return context.contentResolver.query(
            uri,
            null,
            query,
            null,
            if (withProducts) "createdDate" else "createdDateNoUI"
        )
    }
    private fun buildURI(
        divisionNumber: String,
        storeNumber: String,
        basketType: BasketType,
        productInfoNeeded: Boolean
    ) = if (productInfoNeeded)
        /**
         * The UI URI takes division and store numbers; the plain URI is keyed only by the basket
         * type.
         */
        CartItemSQLSchema.buildBasketItemsUriForUIByType(basketType, divisionNumber, storeNumber)
    else
        CartItemSQLSchema.buildBasketItemsUriByType(basketType)

    /**
     * Returns an empty list for a null or empty cursor; moveToFirst guards the do-while so that no
     * row is read from an empty result.
     */
    private fun extractCartItemsFromCursor(cursor: Cursor?): List<CartItem> {
        val returnList = mutableListOf<CartItem>()

        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val cartItem = CartItemCursorReader.instance.readFromCursor(it)
                    returnList.add(cartItem)
                } while (it.moveToNext())
            }
        }
        return returnList
    }

    /**
     * Each row is fully read through CartItem.READER only to take its cartQuantity; a null or
     * empty cursor yields 0.
     */
    private fun extractCartQuantitiesFromCursor(cursor: Cursor?) = run {

        var quantity = 0
        cursor?.use {
            if (it.moveToFirst()) {
                do {
                    val cartItem = CartItem.READER.readFromCursor(it)
                    quantity += cartItem.cartQuantity
                } while (it.moveToNext())
            }
        }
        quantity

    }
}
