/*
 * Bridges a sync listener to the sync service through a local broadcast. connect registers a
 * receiver for the completion action, and syncList queues a sync of the active list. The receiver
 * turns each broadcast into a success or failure callback until disconnect is called. Only one
 * listener is held at a time.
 */
package com.taltelin.mobile.shoppinglist.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.taltelin.mobile.service.ServiceResult
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.util.app.ApplicationException
import javax.inject.Inject

/**
 * Runs the sync in [ShoppingListSyncService], which syncs the active list and broadcasts
 * SYNC_COMPLETE with its result.
 */
class ListSyncManagerImpl @Inject constructor(private val context: Context) : ListSyncManager {

    private var listener: ListSyncManager.SyncListener? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any result other than SUCCESS, including a missing one, counts as a failure; the
            // error text may be null.
            if (intent.getSerializableExtra(EXTRA_SERVICE_RESULT) == ServiceResult.SUCCESS) {
                listener?.onSyncCompleted()
            } else {
                listener?.onSyncFailed(ApplicationException(intent.getStringExtra(EXTRA_ERROR)))
            }
        }
    }

    override fun connect(listener: ListSyncManager.SyncListener) {
        // Clearing first keeps the receiver from being registered twice when connect is called
        // again.
        disconnect()
        this.listener = listener
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(ACTION_SYNC_COMPLETE))
    }

    override fun syncList(list: ShoppingList) {
        ShoppingListSyncService.enqueueWork(
            context,
            ShoppingListSyncService.buildSyncActiveShoppingListIntent(context)
        )
    }

    override fun disconnect() {
        // The listener marks whether the receiver is registered, so a second disconnect does
        // nothing.
        if (listener != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            listener = null
        }
    }

    private companion object {
        const val ACTION_SYNC_COMPLETE = "com.taltelin.mobile.shoppinglist.SYNC_COMPLETE"
        const val EXTRA_SERVICE_RESULT = "com.taltelin.mobile.service.SERVICE_RESULT"
        const val EXTRA_ERROR = "ERROR"
    }
}
