package com.taltelin.mobile.shoppinglist.service.json

import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemRequest
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem

/**
 * Used to convert shoppingListItemRequest items into the json formatting that
 * is expected by the api
 *
 */
object ShoppingListJsonEncoder {
    /**
     * These are the Source values sent to the api. The deserializer compares Source ignoring case.
     */
    const val ITEM_CATALOG = "ItemCatalog"
    const val CUSTOMER_DEFINED = "CustomerDefined"
    private const val CIRCULAR = "Circular"

    /**
     * Format a List of shopping list items to the appropriate api format.
     *
     * @return the additions, updates and deletions to send.
     */
    fun formatJsonData(items: List<ShoppingListItem>): ShoppingListItemsModification {
        return createShoppingListItemModification(items)
    }

    /**
     * Take the loosely typed wrapper for the ShoppingListItem and normalize it
     * into three different sets of ShoppingListItemRequests, split by sync action.
     * The itemsToAdd variable is strictly of new items to be created. That is the
     * only time that we should use that collection for that method argument.
     */
    private fun createShoppingListItemModification(items: List<ShoppingListItem>): ShoppingListItemsModification {
        // Every item lands in at most one of the three lists. Items with any other sync action,
        // such as SYNCED, are not sent at all.
        val itemsToAdd = mutableListOf<ShoppingListItemRequest>()

        // The outbound updatedItems collection contains changes from SyncAction.UPDATE.
        val updatedItems = mutableListOf<ShoppingListItemRequest>()

        // The deletedItems collection contains changes from SyncAction.DELETE.
        val deletedItems = mutableListOf<ShoppingListItemRequest>()

        items.forEach { item ->
            val type: String?
            val productId: String
            // The id is chosen per subtype. Freeform and unknown items use "0", and a product with
            // a null upc uses "". A weekly ad built by ShoppingListItemDeserializer gives "0",
            // because its circularItemId is 0.
            when (item) {
                is FreeformShoppingListItem -> {
                    productId = "0"
                    type = CUSTOMER_DEFINED
                }
                is WeeklyAdShoppingListItem -> {
                    productId = item.item.circularItemId.toString()
                    type = CIRCULAR
                }
                is ProductShoppingListItem -> {
                    productId = item.upc ?: ""
                    type = ITEM_CATALOG
                }
                else -> {
                    productId = "0"
                    // An unknown subtype is still sent, but with a null source.
                    type = null
                }
            }

            val shoppingListItemRequest =
                ShoppingListItemRequest(
                    id = item.id,
                    categoryId = item.categoryId,
                    upc = item.upc,
                    listItemId = item.listItemId,
                    name = item.name,
                    quantity = item.quantity,
                    isChecked = item.isChecked,
                    specialInstructions = item.specialInstructions,
                    imageUrl = item.imageUrl,
                    thumbnailImageUrl = item.thumbnailImageUrl,
                    source = type,
                    weeklyAdInfo = item.weeklyAdInfo,
                    sourceId = productId
                )

            // The sync action alone picks the list, so the ADD, UPDATE and DELETE lists keep input
            // order.
            when (item.syncAction) {
                ShoppingListItemSyncAction.ADD -> itemsToAdd.add(shoppingListItemRequest)
                ShoppingListItemSyncAction.UPDATE -> updatedItems.add(shoppingListItemRequest)
                ShoppingListItemSyncAction.DELETE -> deletedItems.add(shoppingListItemRequest)
                else -> {
                }
            }
        }

        // Lists with nothing in them are sent empty, never null. An empty input yields three empty
        // lists.
        return ShoppingListItemsModification(
            adds = itemsToAdd,
            updates = updatedItems,
            deletes = deletedItems
        )
    }
}
