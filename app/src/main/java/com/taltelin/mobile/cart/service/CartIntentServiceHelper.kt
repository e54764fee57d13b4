/*
 * Turns locally pending cart rows into a sync request and writes a server cart response back into
 * the local content provider. getCartSyncRequest reads item rows whose itemSyncStatus is not "0"
 * and sorts them into add, patch and remove lists by syncAction. updateCartCache replaces this
 * basket's item rows with the response, inserts the basket row and stores the basket id in
 * preferences. updateCartCacheOnModifySync resets statuses 2 and 1 to 0 and deletes rows with
 * status 3. Every URI and the preference key are chosen by basketType, so one instance works on
 * one basket.
 */
package com.taltelin.mobile.cart.service

import android.content.ContentResolver
import android.content.ContentValues
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.CartSyncRequest
import com.taltelin.mobile.cart.domain.CartSyncResponse
import com.taltelin.mobile.cart.domain.SyncItem
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.cart.sql.CartSQLSchema
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.newcart.ui.ErrorClasses
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject

class CartIntentServiceHelper @Inject constructor(
    val taltelinContext: TaltelinContext,
    val basketType: BasketType
) {

    private val contentResolver: ContentResolver =
        taltelinContext.applicationContext.contentResolver

    /**
     * Builds the [CartSyncRequest] from the cart items that are waiting to be synced.
     *
     * @return Instance of type [CartSyncRequest] to be sent to `SyncBasket` endpoint.
     */
    fun getCartSyncRequest(logTag: String?): CartSyncRequest {
        // Only rows still waiting to sync are read; if the resolver returns a null cursor, all
        // lists stay empty and the request carries no items.
        val cursor = contentResolver.query(
            CartItemSQLSchema.buildBasketItemsUriByType(basketType),
            null,
            "itemSyncStatus<>?",
            arrayOf("0"),
            null,
            null
        )

        val addItems = mutableListOf<SyncItem>()
        val patchItems = mutableListOf<SyncItem>()
        val removeItems = mutableListOf<SyncItem>()
        val zerosToDelete = mutableListOf<SyncItem>()

        cursor?.apply {
            if (moveToFirst()) {
                do {
                    val cartItem = CartItem.READER.readFromCursor(this)
                    var fulfillment = cartItem.itemFulfillment
                    // Rows without a fulfillment are sent as ELVETRO, and the gap is recorded.
                    if (fulfillment == null) {
                        fulfillment = FulfillmentType.ELVETRO.toString()
                        Telemetry.record("itemFulfillment null")
                    }
                    // The pattern is a negated character class of letters, digits, whitespace and
                    // some punctuation, handed to removeSpecialCharactersAndEmojies together with
                    // the item's instructions.
                    val trimInstructions = StringUtil.removeSpecialCharactersAndEmojies(
                        "[^a-zA-Z0-9\\s!@#\\?\\\$\\(\\)\\.,\\/\\[\\];:\\-=+]", cartItem.specialInstructions
                    )
                    // fulfillment cannot be null here, because a null value was replaced with
                    // ELVETRO above.
                    val syncItem = SyncItem(
                        cartItem.upc,
                        cartItem.isAllowSubstitutes,
                        cartItem.cartQuantity,
                        trimInstructions,
                        cartItem.itemId,
                        cartItem.actionedTime,
                        cartItem.createdDate,
                        FulfillmentType.byName(fulfillment!!).basketSyncItemType
                    )
                    // syncAction 1 becomes a patch when itemId is set and an add otherwise, 2 is
                    // an add and 3 a remove; any other value is only logged, so that row is left
                    // out of the request.
                    when (cartItem.syncAction) {
                        1 ->
                            when {
                                cartItem.itemId != null ->
                                    patchItems.add(syncItem)
                                else -> {
                                    // Without an itemId the item can only be sent as an add
                                    addItems.add(syncItem)
                                    Telemetry.record("cartItem contained itemId and shouldn't")
                                }
                            }
                        2 ->
                            addItems.add(syncItem)
                        3 ->
                            removeItems.add(syncItem)
                        else ->
                            Log.e(logTag, "Unknown sync action")
                    }
                } while (moveToNext())
            }
            // The cursor is closed whether or not it held any rows.
            close()
        }
        /*
        Patches and removes with a quantity of 0 or less are sent as removes with a quantity of 1
         */
        patchItems.forEach {
            // Example: a patch with quantity 0 and a remove with quantity -2 both land in
            // zerosToDelete, leave their lists, get quantity 1 and are appended to removeItems
            // after the existing removes.
            if (it.quantity <= 0) {
                zerosToDelete.add(it)
            }
        }
        removeItems.forEach {
            if (it.quantity <= 0) {
                zerosToDelete.add(it)
            }
        }
        patchItems.removeAll(zerosToDelete)
        removeItems.removeAll(zerosToDelete)
        zerosToDelete.forEach {
            it.quantity = 1
        }
        removeItems.addAll(zerosToDelete)
        zerosToDelete.clear()

        return CartSyncRequest(addItems, patchItems, removeItems)
    }

    /**
     * Provides mechanism to update the cache with the response data.
     */
    fun updateCartCache(cartSyncResponse: CartSyncResponse?): ArrayList<String>? {
        var contentValues: ContentValues
        var bulkContentValues: Array<ContentValues?>
        var itemUPCs: ArrayList<String>? = null
        // A null response writes nothing and returns null.
        cartSyncResponse?.apply {
            contentValues = CartSQLSchema.convertToContentValue(cartSyncResponse)

            // All item rows of this basket are deleted first, so after the bulk insert the cache
            // holds only the items in the response.
            ErrorClasses.recordContentResolver(
                contentResolver.delete(
                    CartItemSQLSchema.buildBasketItemsUriByType(basketType),
                    null,
                    null
                )
            )
            contentResolver.insert(
                CartSQLSchema.buildBasketUriByType(basketType),
                contentValues
            )

            // The preference key depends on the basket, so the fulfillable and modifiable basket
            // ids are stored separately.
            val basketIdKey = when (basketType) {
                BasketType.FULFILLABLE -> "FULFILLABLE_BASKET_ID"
                BasketType.MODIFIABLE -> "MODIFIABLE_BASKET_ID"
            }

            taltelinContext.preferencesManager.setString(basketIdKey, basketId)

            // If the response has no item list, itemUPCs stays null; an empty list returns an
            // empty ArrayList.
            cartSyncResponse.cartItemList?.let {
                itemUPCs = ArrayList()
                bulkContentValues = arrayOfNulls(it.size)
                var i = 0
                it.forEach { cartItem ->
                    cartItem.cartId = basketId
                    bulkContentValues[i++] = cartItem.toContentValues()
                    itemUPCs!!.add(cartItem.upc)
                }
                contentResolver.bulkInsert(
                    CartItemSQLSchema.buildBasketItemsUriByType(basketType),
                    bulkContentValues
                )
            }
        }
        return itemUPCs
    }

    /**
     * Run after a modify sync: rows with itemSyncStatus 2 or 1 are set to 0 so getCartSyncRequest
     * no longer selects them, and rows with status 3 are deleted from the cache.
     */
    fun updateCartCacheOnModifySync() {
        val contentValues = ContentValues()
        contentValues.put(
            "itemSyncStatus",
            0
        )

        val args = arrayOf(
            Integer.toString(2),
            Integer.toString(1)
        )
        ErrorClasses.recordContentResolver(
            contentResolver.update(
                CartItemSQLSchema.buildBasketItemsUriByType(
                    basketType
                ),
                contentValues,
                "itemSyncStatus IN (?, ?)",
                args
            )
        )

        // The update runs before the delete; the two touch disjoint statuses, so each row is
        // either reset or removed.
        ErrorClasses.recordContentResolver(
            contentResolver.delete(
                CartItemSQLSchema.buildBasketItemsUriByType(
                    basketType
                ),
                "itemSyncStatus=?",
                arrayOf(Integer.toString(3))
            )
        )
    }
}
