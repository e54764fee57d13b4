/*
 * Copies cart contents into the active shopping list in one of two ways. The first creates one
 * in-store item per cart item and updates the item count. The second loads the fulfillable basket
 * for a modality, merges items that share a UPC and writes them in a single insert-or-update. Both
 * paths read shoppingListRepo.activeList and persist changes back through the repository. The
 * second path sends add-all-to-list analytics before writing.
 */
package com.taltelin.mobile.shoppinglist.action

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import java.util.concurrent.Executor
import javax.inject.Inject

class CartToListTaskExecutor @Inject constructor(
    var executor: Executor,
    var cartHelper: CartHelper,
    var shoppingListRepo: ShoppingListRepository,
    val taltelinContext: TaltelinContext,
    val addAllItemsToListAnalytics: AddAllItemsToListAnalytics
) {

    /**
     * copying cart items to inStoreCartItems
     */
    fun copyCartItemsToInstoreList(cartItems: List<CartItem>) {
        // This list object is changed in memory by increaseItemCount for each item and is
        // persisted once after the loop.
        val activeList = shoppingListRepo.activeList
        cartItems.forEach { item ->
            val inStoreShoppingItem = ProductShoppingListItem(
                item,
                0,
                activeList.rowId,
                item.specialInstructions,
                item.cartQuantity,
                false,
                ShoppingListItemSyncAction.ADD,
                null
            )
            // Each cart item becomes its own list item, so duplicate UPCs are not merged here,
            // unlike in cartToListItems.
            shoppingListRepo.createShoppingListItem(inStoreShoppingItem)
            activeList.increaseItemCount()
        }
        // The single update after the loop saves the accumulated count and notifies observers. An
        // empty cartItems list still triggers this update, with the count unchanged.
        shoppingListRepo.updateListAndNotifyItemObserver(activeList)
    }

    /**
     * Copies cart items to a list based on the active modality.
     */
    suspend fun copyCartItemsToList(modality: Modality) {
        // Only the fulfillable basket for the given modality is read.
        val cartItems =
            cartHelper.getCartItemList(modality, BasketType.FULFILLABLE, null)
        addCartItemsToList(modality, cartItems)
    }

    /**
     * adds cart items into list. If any item is already present in list, it will be replaced.
     */
    @VisibleForTesting
    fun addCartItemsToList(modality: Modality, cartItems: List<CartItem>) {
        val activeShoppingList = shoppingListRepo.activeList
        // The list id comes from whichever list is active at the moment of this call.
        val shoppingListItems = cartToListItems(cartItems, activeShoppingList.rowId)
        // Analytics is built from the raw, unmerged cart items and is sent before the write, so a
        // later failure in insertOrUpdateItems does not prevent it.
        logAddAllToListAnalytics(cartItems, modality)
        shoppingListRepo.insertOrUpdateItems(activeShoppingList, shoppingListItems)
    }

    private fun logAddAllToListAnalytics(
        cartItems: List<CartItem>,
        modality: Modality
    ) {
        addAllItemsToListAnalytics.sendAddAllItemsToListAnalytics(
            existingUpcs = null,
            productQuantityMap = getProductQuantityMap(cartItems),
            currentModality = modality.modalityType,
            componentName = AddToListComponentName.AddAllCart,
            pageName = AnalyticsPageName.CartAndList.List
        )
    }

    /**
     * Maps a list of cartItems to shoppingList items, grouping duplicate UPC items into the same
     * shopping list item with a summation of quantities.
     */
    private fun cartToListItems(items: List<CartItem>, activeList: Long): MutableList<ShoppingListItem> {
        // Insertion order is kept, so the list items follow the order in which each UPC first
        // appears in the cart.
        val itemsByUniqueUpc = LinkedHashMap<String, MutableList<CartItem>>() //linked will preserves order

        items.forEach {
            itemsByUniqueUpc.getOrPut(it.upc) { mutableListOf() }.add(it)
        }

        // For example, cart items A×1, A×2 and B×4 produce two list items: A with quantity 3 and B
        // with quantity 4. Each group uses its first cart item as the product.
        return itemsByUniqueUpc.map {
            ProductShoppingListItem(
                product = it.value[0],
                listId = activeList,
                quantity = it.value.sumOf { item -> item.cartQuantity },
                syncAction = ShoppingListItemSyncAction.ADD,
                listItemId = null
            )
        }.toMutableList()
    }

    private fun getProductQuantityMap(cartItems: List<CartItem>): HashMap<EnrichedProduct, Int> {
        val productMap = HashMap<EnrichedProduct, Int>()
        // Each cart item is used as its own key. If two keys are equal, the later quantity
        // replaces the earlier one rather than being summed. The map call is used only for its
        // side effect.
        cartItems.map { cartItem ->
            productMap[cartItem] = cartItem.cartQuantity
        }
        return productMap
    }
}
