package com.taltelin.mobile.shoppinglist.service

import com.taltelin.mobile.shoppinglist.domain.ShoppingList

/**
 * Syncs a list with the list service and tells the connected listener how it went.
 */
interface ListSyncManager {

    interface SyncListener {
        fun onSyncCompleted()

        fun onSyncFailed(t: Exception?)
    }

    fun connect(listener: SyncListener)

    fun syncList(list: ShoppingList)

    fun disconnect()
}
