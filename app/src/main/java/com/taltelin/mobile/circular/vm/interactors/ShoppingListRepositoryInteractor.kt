package com.taltelin.mobile.circular.vm.interactors

import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.sql.ShoppingListItemSQLSchema
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Interacts with the [ShoppingListRepository] asynchronously and associates [ShoppingListItem]
 * to [WeeklyAdItem]s.
 */
class ShoppingListRepositoryInteractor @Inject constructor(
    val shoppingListRepo: ShoppingListRepository,
) {
    /**
     * Gets weekly ad items and their counts in the shopping list asynchronously.
     * Returns null if [adsData] is null; if querying the shopping list fails, every item gets a count of 0.
     * @param adsData Weekly ad items to count.
     */
    suspend fun getWeeklyAdItemCounts(
        adsData: List<WeeklyAdItem>?
    ): List<ShoppingListWeeklyAdItem>? = withContext(Dispatchers.IO) {
        // A new Mutex for each call works as a one-shot signal: it is locked before the query and
        // unlocked by whichever callback runs.
        val mutex = Mutex()
        var adsDataWithCounts: List<ShoppingListWeeklyAdItem>? = null

        // With null adsData the first lock is skipped, so the lock below is taken at once and null
        // is returned.
        adsData?.let { thisAdsData ->
            mutex.lock()
            shoppingListRepo.getItemsForList(
                shoppingListRepo.getActiveList(),
                object : ShoppingListRepository.ItemsForListCallback {
                    override fun onListItemsRetrieved(items: List<ShoppingListItem>) {
                        // Items marked for DELETE sync count as absent; the first remaining item
                        // with the ad's reference id supplies the quantity.
                        adsDataWithCounts = thisAdsData.map { ad ->
                            val item = items.find { item ->
                                item.itemReferenceId == ShoppingListItemSQLSchema.buildWeeklyAdReferenceId(ad) &&
                                    item.syncAction != ShoppingListItemSyncAction.DELETE
                            }
                            if (item != null) {
                                ShoppingListWeeklyAdItem(ad, item.quantity)
                            } else {
                                ShoppingListWeeklyAdItem(ad, 0)
                            }
                        }
                        mutex.unlock()
                    }

                    // On failure the counts stay null, so the fallback below gives every ad a
                    // count of 0.
                    override fun onListItemsFailure(e: java.lang.Exception) {
                        mutex.unlock()
                    }
                }
            )
        }

        // waits until the callback above has released the lock
        mutex.lock()
        try {
            return@withContext adsDataWithCounts ?: adsData?.map { ad ->
                ShoppingListWeeklyAdItem(ad, 0)
            }
        } finally {
            mutex.unlock()
        }
    }
}
