package com.taltelin.mobile.shoppinglist.service

import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShoppingListSyncInteractor @Inject constructor(
    private val shoppingListSyncMergeService: ShoppingListSyncMergeService,
    private val shoppingListItemSyncService: ShoppingListItemSyncService
) {

    /**
     * Sync all shopping lists associated to shopper account. This will go down the path of
     * ShoppingListSyncMerge service.
     */
    suspend fun syncAllShoppingLists() = withContext(Dispatchers.IO) {
        // A null messenger means no reply is sent, and both flags false means no active-list sync
        // is scheduled or forced after the merge.
        shoppingListSyncMergeService.syncAllShoppingList(null, false, false)
    }

    /**
     * Sync all items for [shoppingListToSync]. Going down the path of ShoppingListItemSyncService
     *
     * @param shoppingListToSync - shoppingList object to sync up with web service.
     */
    suspend fun syncActiveShoppingList(shoppingListToSync: ShoppingList) = withContext(Dispatchers.IO) {
        // Any Exception from the item sync stops here, so callers finish normally whether the sync
        // worked or not.
        try {
            shoppingListItemSyncService.syncShoppingList(shoppingListToSync, false)
        } catch (ex: Exception) { }
    }
}
