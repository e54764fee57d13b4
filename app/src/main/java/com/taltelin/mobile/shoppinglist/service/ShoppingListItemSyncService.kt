package com.taltelin.mobile.shoppinglist.service

import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.UserModalityComponent
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSync
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.time.DateTimeUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.repo.WeeklyAdCircularsRepo
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Shopping List Item Sync Service
 * Performs a network request for the shopping list
 * Merges the returned changes from the server into the local shopping list
 * Sends any other shopping list changes the local device has to the server
 */
class ShoppingListItemSyncService @Inject constructor(
    val taltelinContext: TaltelinContext,
    val shoppingListRepository: ShoppingListRepository,
    val shoppinglistWebServiceAdapter: ShoppinglistWebServiceAdapter,
    val weeklyAdCircularsRepo: WeeklyAdCircularsRepo
) {

    private val LOG_TAG = "ShoppingListItemSyncService"

    // Looks up product details for shopping list items by UPC.
    @Inject
    lateinit var enrichedProductFetcher: EnrichedProductFetcher

    /**
     * Performs a sync of a Shopping List to local data store
     * @param shoppingListToSync shoppingList domain the user would like to sync with
     * @param forceSyncToOccur sync even if the list is already marked as synchronizing
     */
    @Throws(ApplicationException::class)
    fun syncShoppingList(shoppingListToSync: ShoppingList, forceSyncToOccur: Boolean): ShoppingListSync? {
        // Returns null without touching sync flags when the list is not stored locally.
        val optionalShoppingList = shoppingListRepository.findById(shoppingListToSync.rowId)
        if (!optionalShoppingList.isPresent) {
            Log.v(LOG_TAG, "Aborting a sync for a list that is not in the local database")
            return null
        }
        val shoppingList: ShoppingList = optionalShoppingList.get()
        // A list the server has not assigned an id to cannot be synced, so null is returned.
        if (shoppingList.shoppingListId == null) {
            Log.v(LOG_TAG, "Aborting a sync for a list without an external shopping list id")
            return null
        }
        var shoppingListSyncResponse: ShoppingListSync? = null
        Log.v(LOG_TAG, "syncShoppingList invoked")
        //if the shopping list is being synced, we don't want to continue the operation
        if (forceSyncToOccur || !shoppingList.syncInProgress!!) {
            // The flag is saved before the network call so that a second, unforced call sees the
            // list as synchronizing and backs off. The finally block clears it again.
            shoppingListRepository.setSyncInProgress(shoppingList)
            try {
                Log.v(LOG_TAG, "syncShoppingList.service being invoked")
                val shoppingListItemsToSync = shoppingListRepository.fetchItemsToSync(shoppingList)
                shoppingListSyncResponse =
                    shoppingList.shoppingListId?.let { shoppinglistWebServiceAdapter.syncShoppingListItems(shoppingList.rowId, it, shoppingListItemsToSync) }

                if (shoppingListSyncResponse != null) {
                    handleSyncResponse(shoppingListSyncResponse, shoppingList)
                    // The stored count is the number of items the server returned.
                    shoppingListRepository.updateCount(shoppingList, shoppingListSyncResponse.items.size)
                }
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Problem With Sync: " + e.message)
                // Any failure is rethrown as an ApplicationException carrying only the original
                // message.
                throw ApplicationException(e.message)
            } finally {
                // Runs on success and on failure alike, so a failed sync still clears the
                // in-progress flag and schedules the next sync time.
                shoppingListRepository.updateSyncInfo(shoppingList)
                Log.v(LOG_TAG, "Shopping list sync finished")
            }
        } else {
            Log.v(LOG_TAG, "Aborting a sync for a list that is already synchronizing")
        }
        return shoppingListSyncResponse
    }

    /**
     * Ensures that if a sync response has data from the server, the local shopping list is updated
     * Also, ensures queued up changes are applied to the local shopping list
     *
     * @param shoppingListSync shopping list to merge changes into
     * @param shoppingList shopping list to be updated
     */
    @Throws(ApplicationException::class, InterruptedException::class)
    private fun handleSyncResponse(
        shoppingListSync: ShoppingListSync?,
        shoppingList: ShoppingList
    ) {
        if (shoppingListSync?.items != null) {
            Log.v(LOG_TAG, "Updated shopping list returned from client.")
            val shoppingListItems = shoppingListSync.items
            persistShoppingListItems(shoppingList, shoppingListItems)
        }
        // Edits queued while the request was out are replayed after the server copy replaces the
        // local list, so overwriteList does not wipe them out.
        if (InFlightChanges.hasInprogressItems(shoppingList.rowId)) {
            handleUserChangesWhileSyncing(shoppingList)
        }
    }

    /**
     * Brings a shopping list local and pertinent data up to date
     * @param shoppingList List to be updated
     * @param shoppingListItems items to be persisted
     */
    @Throws(InterruptedException::class)
    private fun persistShoppingListItems(
        shoppingList: ShoppingList,
        shoppingListItems: List<ShoppingListItem>
    ) {

        // Fetch the circular items to match up with the product items.
        val weeklyAdItemsMap = runBlocking {
            // Without an active modality there is nothing to match, and the map is empty. Items
            // are keyed by title, so with duplicate titles the last one read wins.
            currentModality()?.let { modality ->

                weeklyAdCircularsRepo.getWeeklyAds(modality)
                    .map { it.circularId }
                    .flatMap { circId ->
                        try {
                            // A circular whose items fail to load contributes nothing rather than
                            // aborting the whole sync.
                            weeklyAdCircularsRepo.getWeeklyAdItems(modality, circId)
                        } catch (throwable: Throwable) {
                            emptyList<WeeklyAdItem>()
                        }
                    }
                    .associateBy { it.title }
            } ?: emptyMap()
        }

        // Ask the enriched product fetcher for product info on the items.
        getShoppingListItemProductInfo(shoppingListItems)

        Log.v(LOG_TAG, "Replacing existing shopping list with provided shopping list.")

        // Items must get their weekly ad details before overwriteList so that the item and its
        // reference id are stored with them.
        populateWeeklyAdItemsFromCache(shoppingListItems, weeklyAdItemsMap)

        shoppingListRepository.overwriteList(shoppingList, shoppingListItems)
    }

    /**
     * A simple matcher — uses the cache of weekly ad items to supply incoming, matched weekly ad
     * items with their backing details.
     *
     * @param shoppingListItems items to match against the cache
     * @param map weekly ad items keyed by title
     */
    private fun populateWeeklyAdItemsFromCache(
        shoppingListItems: List<ShoppingListItem>,
        map: Map<String?, WeeklyAdItem>
    ) {
        // Only WeeklyAdShoppingListItem entries whose name exactly equals a cached title are
        // changed. All other items pass through untouched.
        shoppingListItems.forEach { matchedItem ->
            val matchedWeeklyAdItem = map[matchedItem.name]
            (matchedItem as? WeeklyAdShoppingListItem)?.also { weeklyAdItem ->
                // Set the weekly ad item details.
                matchedWeeklyAdItem?.let {

                    // Update the item and ensure the reference id is persisted.
                    weeklyAdItem.item = it
                    weeklyAdItem.itemReferenceId =
                        ShoppingListItemSQLSchema.buildWeeklyAdReferenceId(it)
                }
            }
        }
    }

    private fun currentModality(): Modality? =
        taltelinContext.getComponent(UserModalityComponent::class.java)
            .activeModality

    /**
     * Looks up product info for the items' UPCs at the current store, or nothing without a modality.
     *
     * @param shoppingListItems items whose UPCs are looked up
     * @return the enriched products found
     */
    private fun getShoppingListItemProductInfo(shoppingListItems: List<ShoppingListItem>): List<EnrichedProduct> {
        // One UPC per item, in list order. Duplicates are kept.
        val productIds: Collection<String> = shoppingListItems.mapNotNull(ShoppingListItem::upc)
        // With no active modality no lookup is made and the result is empty.
        val locationId = currentModality()?.let { modality ->
            enrichedProductFetcher.getProductsForUpcs(
                taltelinContext,
                modality.divisionNumber,
                modality.storeNumber,
                taltelinContext.banner.bannerKey,
                productIds
            )
        } ?: emptyList()

        return locationId
    }

    /**
     * Brings a shopping list local and pertinent data up to date based on queued up items
     * @param shoppingList List to be updated
     */
    private fun handleUserChangesWhileSyncing(shoppingList: ShoppingList) {
        // Drains the queue for this list. Entries that pop as null or carry no item are skipped.
        // Actions other than ADD, UPDATE or DELETE are dropped without effect.
        while (InFlightChanges.hasInprogressItems(shoppingList.rowId)) {
            val it = InFlightChanges.popOffInprogressQueue(shoppingList.rowId) ?: continue
            val shoppingListItem = it.shoppingListItem ?: continue

            when (it.action) {
                ShoppingListItemSyncAction.ADD.value -> addItem(shoppingList, shoppingListItem)
                ShoppingListItemSyncAction.UPDATE.value -> updateItem(
                    shoppingList, shoppingListItem
                )
                ShoppingListItemSyncAction.DELETE.value -> deleteItem(
                    shoppingList, shoppingListItem
                )
            }
        }
    }

    /**
     * Adds the provided item to the provided shopping list
     * @param shoppingList back end shopping list
     * @param item shopping list item to be added
     */
    private fun addItem(shoppingList: ShoppingList, item: ShoppingListItem) {
        shoppingListRepository.addItemToList(shoppingList, item)
        Log.v(LOG_TAG, "added item to list " + shoppingList.rowId)
    }

    /**
     * Updates the provided shopping list item matching the provided list and item
     * @param shoppingList Shopping List that owns the provided item
     * @param item shoppingListItem that has been modified that will be used to find the entity to be modified
     */
    private fun updateItem(shoppingList: ShoppingList, item: ShoppingListItem) {
        // An update for an item no longer in the local list is ignored.
        val optionalShoppingListItem = shoppingListRepository.findItemInListBy(shoppingList, item.listItemId)
        if (optionalShoppingListItem.isPresent) {
            val sameItem = optionalShoppingListItem.get()
            // Only the quantity is taken from the queued change, and the item is always unchecked.
            sameItem.quantity = item.quantity
            sameItem.isChecked = false
            shoppingListRepository.updateItem(sameItem)
            Log.v(LOG_TAG, "update item in list " + shoppingList.rowId)
        }
    }

    /**
     * Deletes the shopping list item from the given shopping list
     * @param shoppingList back end shopping list
     * @param itemToBeDeleted shopping list item domain to be deleted
     */
    private fun deleteItem(shoppingList: ShoppingList, itemToBeDeleted: ShoppingListItem) {
        // A delete for an item already gone from the local list is ignored.
        val optionalItem = shoppingListRepository.findItemInListBy(shoppingList, itemToBeDeleted.listItemId)
        if (optionalItem.isPresent) {
            val item = optionalItem.get()
            shoppingListRepository.deleteItem(item, shoppingList)
            Log.v(LOG_TAG, "deleted " + item.id + " item from list " + shoppingList.rowId)
        }
    }
}

/**
 * Marks the sync finished, stamps the time and sets when the next sync is due.
 */
private fun ShoppingListRepository.updateSyncInfo(shoppingList: ShoppingList) {
    shoppingList.syncInProgress = false
    shoppingList.lastSync = Date()
    shoppingList.nextSync = DateTimeUtil.buildFutureDate()
    this.update(shoppingList)
}

private fun ShoppingListRepository.updateCount(shoppingList: ShoppingList, count: Int) {
    shoppingList.itemCount = count
    this.update(shoppingList)
}

private fun ShoppingListRepository.setSyncInProgress(shoppingList: ShoppingList) {
    shoppingList.syncInProgress = true
    this.update(shoppingList)
}
