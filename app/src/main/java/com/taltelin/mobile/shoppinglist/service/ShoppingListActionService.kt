/*
 * Runs add and delete requests for one shopping list item as queued background work, then reports
 * the outcome to the caller's Handler through a Messenger carried in the intent. The companion
 * builders pack the action type, item, optional list and optional Messenger as extras, and
 * onHandleWork reads them back under the same keys. enqueueWork hands the built intent to
 * JobIntentService. The repository is injected in onCreate, before any work runs. An add can also
 * start a sync of the active list through ShoppingListSyncService.
 */
package com.taltelin.mobile.shoppinglist.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.core.app.JobIntentService
import androidx.core.app.SaferJobIntentService
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Adds items to a list and deletes them, off the main thread. A change made while the list is
 * syncing is also queued in [InFlightChanges], to be applied again after the sync. The handler
 * passed to an intent builder hears the outcome.
 */
class ShoppingListActionService : SaferJobIntentService(), TaltelinContextProvider {

    /**
     * Set by AndroidInjection in onCreate; onHandleWork reads it, so nothing may touch it before
     * injection.
     */
    @Inject
    lateinit var shoppingListRepository: ShoppingListRepository

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    /**
     * An intent without an item is dropped and no reply is sent; a missing list falls back to the
     * repository's active list. A failing repository call is caught, its message stored under
     * "ERROR", and the bundle is sent anyway, so an empty bundle means the change went through. An
     * action type matching neither constant changes nothing and still gets an empty reply.
     */
    override fun onHandleWork(intent: Intent) {
        val item = intent.getParcelableExtra<ShoppingListItem>(EXTRA_ITEM) ?: return
        val list = intent.getParcelableExtra<ShoppingList>(EXTRA_LIST) ?: shoppingListRepository.activeList
        val result = Bundle()
        try {
            when (intent.getStringExtra(ACTION_TYPE)) {
                ACTION_ADD_ITEM -> {
                    shoppingListRepository.addItemToList(list, item)
                    // Runs only after the local add returned; if the add throws, both the queueing
                    // and the sync request are skipped.
                    queueIfSyncing(list, item, ShoppingListItemSyncAction.ADD)
                    if (intent.getBooleanExtra(EXTRA_SYNC_LIST, false)) {
                        ShoppingListSyncService.enqueueWork(
                            this, ShoppingListSyncService.buildSyncActiveShoppingListIntent(this)
                        )
                    }
                }
                ACTION_DELETE_ITEM -> {
                    shoppingListRepository.deleteItem(item, list)
                    queueIfSyncing(list, item, ShoppingListItemSyncAction.DELETE)
                }
            }
        } catch (e: Exception) {
            result.putString("ERROR", e.message ?: "")
        }
        // There is no Messenger when the builder got a null handler, and then nobody is told.
        intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)?.let { messenger ->
            try {
                messenger.send(Message.obtain().apply { data = result })
            } catch (e: RemoteException) {
                // the requester is gone
            }
        }
    }

    private fun queueIfSyncing(list: ShoppingList, item: ShoppingListItem, action: ShoppingListItemSyncAction) {
        // Compared with true because the flag may be null; null counts as not syncing.
        if (list.syncInProgress == true) {
            InFlightChanges.pushOntoInprogressQueue(item, action.value)
        }
    }

    override fun getTaltelinContext(): TaltelinContext =
        (application as TaltelinContextProvider).taltelinContext

    companion object {
        private const val ACTION_TYPE = "shoppingListActionType"
        private const val ACTION_ADD_ITEM = "addShoppingListItem"
        private const val ACTION_DELETE_ITEM = "deleteShoppingListItem"
        private const val EXTRA_ITEM = "shoppingListItem"
        private const val EXTRA_LIST = "shoppingList"
        private const val EXTRA_SYNC_LIST = "syncList"
        private const val EXTRA_MESSENGER = "messenger"

        /**
         * @param shoppingList the list to add to; the active list when null
         * @param syncList whether to sync the active list afterwards
         */
        @JvmStatic
        fun buildAddShoppingListItemIntent(
            context: Context,
            handler: Handler?,
            shoppingList: ShoppingList?,
            item: ShoppingListItem,
            syncList: Boolean
        ): Intent = buildIntent(context, ACTION_ADD_ITEM, handler, shoppingList, item)
            .putExtra(EXTRA_SYNC_LIST, syncList)

        @JvmStatic
        fun buildDeleteShoppingListItemIntent(
            context: Context,
            handler: Handler?,
            shoppingList: ShoppingList?,
            item: ShoppingListItem
        ): Intent = buildIntent(context, ACTION_DELETE_ITEM, handler, shoppingList, item)

        /**
         * putExtra with a null list still stores the key; getParcelableExtra then returns null,
         * which onHandleWork turns into the active list.
         */
        private fun buildIntent(
            context: Context,
            action: String,
            handler: Handler?,
            shoppingList: ShoppingList?,
            item: ShoppingListItem
        ): Intent = Intent(context, ShoppingListActionService::class.java)
            .putExtra(ACTION_TYPE, action)
            .putExtra(EXTRA_ITEM, item)
            .putExtra(EXTRA_LIST, shoppingList)
            .apply { handler?.let { putExtra(EXTRA_MESSENGER, Messenger(it)) } }

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            // JobIntentService expects every enqueue for this service class to use the same job
            // id.
            JobIntentService.enqueueWork(context, ShoppingListActionService::class.java, 91008, intent)
        }
    }
}
