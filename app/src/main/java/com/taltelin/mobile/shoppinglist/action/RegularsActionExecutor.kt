/*
 * Adapts RepurchaseRegularsToListTaskExecutor and RegularsSyncHelper to RegularsAction. The count
 * LiveData caches the latest regulars items as a side effect of mapping, and
 * copyRegularsItemsToList copies that cached list. Until the count LiveData has been observed and
 * has emitted, the copy therefore works on an empty list.
 */
package com.taltelin.mobile.shoppinglist.action

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.service.RepurchaseRegularsToListTaskExecutor
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper
import javax.inject.Inject

class RegularsActionExecutor @Inject constructor(
    private val repurchaseRegularsToListTaskExecutor: RepurchaseRegularsToListTaskExecutor,
    private val regularsSyncHelper: RegularsSyncHelper
) : RegularsAction {

    /**
     * Filled only inside the getRegularsCountLiveData mapping; a null emission is stored as an
     * empty list.
     */
    private var regularItems: List<RegularsItem> = emptyList()

    init {
        // Runs at construction, before any LiveData from the task executor is read.
        repurchaseRegularsToListTaskExecutor.setLiveWeeklyCollection()
    }

    override fun getRegularsCountLiveData(): LiveData<Int> {
        // Each call returns a new mapped LiveData, and the mapping, along with the cache update,
        // runs only while it is observed.
        return Transformations.map(repurchaseRegularsToListTaskExecutor.liveRegularsItems) { regularsItems ->
            regularItems = regularsItems.orEmpty()
            repurchaseRegularsToListTaskExecutor.getWeeklyItemsQuantity(regularItems)
        }
    }

    override suspend fun copyRegularsItemsToList() {
        repurchaseRegularsToListTaskExecutor.addAllWeeklyItemsToListSuspended(regularItems)
    }

    override fun syncRegularsList() {
        regularsSyncHelper.syncRegulars(null)
    }
}
