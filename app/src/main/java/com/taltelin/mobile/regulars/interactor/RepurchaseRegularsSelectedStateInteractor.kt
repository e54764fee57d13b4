/*
 * Applies a selection change to one regular or to all regulars on the executor's thread, then
 * marks the changed rows with the SYNCED and UPDATE sync action values. Each select call stores
 * its request in fields and submits this instance as the Runnable, which reads them when it runs.
 */
package com.taltelin.mobile.regulars.interactor

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import java.util.concurrent.Executor
import javax.inject.Inject

class RepurchaseRegularsSelectedStateInteractor @Inject constructor(
    val taltelinContext: TaltelinContext,
    val executor: Executor,
    val regularsItemSyncDao: RegularsItemSyncDao
) : Runnable {
    private var upc: String? = null
    /**
     * Not reset by run, so each select call sets it before submitting.
     */
    private var isSelected: Boolean = false
    private var shouldSelectAll: Boolean = false

    fun selectSingle(upc: String, isSelected: Boolean) {
        this.upc = upc
        this.isSelected = isSelected
        executor.execute(this)
    }

    fun selectAll(isSelected: Boolean) {
        this.isSelected = isSelected
        this.shouldSelectAll = true
        executor.execute(this)
    }

    override fun run() {
        val upc = this.upc
        val isSelected = this.isSelected
        val shouldSelectAll = this.shouldSelectAll
        // Clearing the request after the snapshot keeps a later select call from reusing it.
        this.upc = null
        this.shouldSelectAll = false
        // A stored upc applies only when no select-all is pending; with neither, nothing is
        // written.
        upc?.takeIf { !shouldSelectAll }?.also {
            regularsItemSyncDao.setSelectedState(it, isSelected)
            regularsItemSyncDao.setSyncState(it, ShoppingListItemSyncAction.SYNCED.value, ShoppingListItemSyncAction.UPDATE.value)
        } ?: when {
            shouldSelectAll -> {
                regularsItemSyncDao.setSelectedForAll(isSelected)
                regularsItemSyncDao.setSyncStateForAll(ShoppingListItemSyncAction.SYNCED.value, ShoppingListItemSyncAction.UPDATE.value)
            }
        }
    }
}
