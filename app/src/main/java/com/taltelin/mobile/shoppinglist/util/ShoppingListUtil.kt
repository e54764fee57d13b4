package com.taltelin.mobile.shoppinglist.util

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType

import javax.inject.Inject

import kotlin.jvm.JvmStatic

/**
 * This file contains some Shopping list service util functions.
 */
class ShoppingListUtil @Inject constructor() {

    companion object {

        val LOG_TAG = "ShoppingListUtil"

        // max shopping list allowed for the user
        val DEFAULT_MAX_SHOPPING_LISTS_PER_USER = 30

        @JvmStatic
        fun buildShoppingListItem(
            enrichedProduct: EnrichedProduct,
            rowId: Long,
            qty: Int,
            enrichedProductId: Int
        ): ShoppingListItem {

            // A UPC yields a product item with itemType 0; without one, a freeform item carries
            // only the title and enrichedProductId. Both start unchecked with an ADD sync action.
            return if (enrichedProduct.upc != null) {
                return ProductShoppingListItem(
                        product = enrichedProduct,
                        listId = rowId,
                        quantity = qty,
                        isChecked = false,
                        syncAction = ShoppingListItemSyncAction.ADD,
                        listItemId = null
                )
            } else {
                FreeformShoppingListItem(
                        listId = rowId,
                        name = enrichedProduct.displayTitle,
                        isChecked = false,
                        quantity = qty,
                        syncAction = ShoppingListItemSyncAction.ADD,
                        listItemId = null
                )
            }
        }

        /**
         * @return The max allowed shopping lists for the user.
         */
        @JvmStatic
        fun getMaxShoppingLists(): Int {
            return DEFAULT_MAX_SHOPPING_LISTS_PER_USER
        }

        /**
         * Items that need to update the DB with the right quantity and check status before sync.
         * Iterate over List A, find the corresponding element in List B.
         * We only need to update the display (and add to list) a present item if it has a
         * corresponding value
         * in List B and the item from List A is not a DELETE SyncAction.
         * @return the list of items needed to sync with server for refresh.
         */
        @JvmStatic
        fun itemsToBeUpdated(
            listA: List<ShoppingListItem>,
            listB: List<ShoppingListItem>
        ): MutableList<ShoppingListItem> {
            val listToUpdate: MutableList<ShoppingListItem> = mutableListOf()

            // Each matched listA item is changed in place: the check state is copied from listB
            // and quantities add up, e.g. 2 here and 3 in listB give 5.
            listA.forEach {
                val match = findItem(listB, it)

                if (null != match) {
                    it.isChecked = match.isChecked
                    it.quantity += match.quantity

                    // Unmatched and DELETE items are left untouched and left out; the result holds
                    // the same objects in listA order.
                    listToUpdate.add(it)
                }
            }

            return listToUpdate
        }

        /**
         * Find an item from listB that matches the itemRefId of dbItem, as long as dbItem
         * doesn't have DELETE sync action.
         */
        private fun findItem(
            listB: List<ShoppingListItem>,
            dbItem: ShoppingListItem
        ): ShoppingListItem? {

            listB.forEach {
                // The first listB item with the same itemReferenceId wins. The DELETE test depends
                // only on dbItem, so a DELETE item never matches anything.
                if (it.itemReferenceId == dbItem.itemReferenceId &&
                        ShoppingListItemSyncAction.DELETE != dbItem.syncAction
                ) {
                    return it
                }
            }

            // not find a matching locally
            return null
        }

        /**
         * remove given list from list, and group by item type.
         * @return map list grouped by itemType. Clients need to sort them if needed.
         */
        @JvmStatic
        fun removeItemsAndGroupByType(
            allItems: List<ShoppingListItem>,
            itemsToBeRemoved: List<ShoppingListItem>
        ): Map<ShoppingListItemType, List<ShoppingListItem>> {
            val toBeRemoved = itemsToBeRemoved.map { it.itemReferenceId }

            // Removal compares itemReferenceId, so every item sharing a removed item's id is
            // dropped. groupBy keeps allItems order within each group, and types with no items
            // left get no key.
            val result = allItems.filter { !toBeRemoved.contains(it.itemReferenceId) }
                    .groupBy { it.itemType }

            return result
        }
    }
}
