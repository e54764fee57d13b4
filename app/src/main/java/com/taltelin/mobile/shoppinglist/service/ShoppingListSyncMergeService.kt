/*
 * Pulls shopping lists from the web service adapter and from the local repository, reconciles them
 * through CollectionUtil.mergeLists, and writes the resulting adds, removals and updates back to
 * the repository before notifying content observers. syncAllShoppingList wraps this merge and
 * turns a ValidIdButNotConfirmedException or an ApplicationException into a Bundle on a Message.
 * Its finally block always runs: it may schedule or trigger an active-list sync, then sends the
 * Message to the optional Messenger. The repository is written only after both fetches succeed,
 * because either fetch throwing skips mergeLists entirely.
 */
package com.taltelin.mobile.shoppinglist.service

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Pair
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.sql.ShoppingListSQLSchema
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.CollectionUtil
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import javax.inject.Inject

/**
 * This service class contains all interactions between ShoppinglistWebServiceAdpter and
 * ShoppingListRepository classes. It handles any interactions between external web service and
 * DB layer.
 */
class ShoppingListSyncMergeService @Inject constructor(
    /**
     * Context
     */
    val taltelinContext: TaltelinContext,
    /**
     * ShoppingListRepository
     */
    val shoppingListRepository: ShoppingListRepository,
    /**
     * ShoppinglistWebServiceAdapter
     */
    val shoppinglistWebServiceAdapter: ShoppinglistWebServiceAdapter,
    private val syncTimerManager: SyncTimerManager
) {

    private val LOG_TAG = "ShoppingListSyncService"

    /**
     * This method syncs all shopping lists associated with shopping user.
     * @param messenger [Messenger] - handleMessage method will be invoked by above subscriber.
     */
    fun syncAllShoppingList(
        messenger: Messenger?,
        scheduleActiveListSync: Boolean = false,
        forceActiveListSync: Boolean = false
    ) {
        val message = Message.obtain()
        // The Message is sent from finally even when nothing fails, so on success the subscriber
        // receives a Message with no data Bundle; exceptions of other types still run finally and
        // then propagate to the caller.
        try {
            Log.v(LOG_TAG, "syncShoppingList has been invoked ")
            val existingShoppingListFromWebService =
                this.shoppinglistWebServiceAdapter.shoppingLists
            val shoppingListsInDB = shoppingListRepository.allShoppingLists
            mergeLists(existingShoppingListFromWebService, shoppingListsInDB)
        } catch (e: ValidIdButNotConfirmedException) {
            Log.v(
                LOG_TAG,
                "createShoppingList has caught ValidIdButNoShopperCardException"
            )
            val b = Bundle()
            // This case is marked only by the presence of the "unconfirmed" key; no other data is
            // put in the Bundle.
            b.putString("unconfirmed", "")
            message.data = b
        } catch (afe: ApplicationException) {
            val b = Bundle()
            // The caught exception's message is passed along under "ERROR"; afe.message may be
            // null.
            b.putString("ERROR", afe.message)
            message.data = b
        } finally {
            // Both sync flags are honoured whether the merge succeeded or failed.
            if (scheduleActiveListSync) {
                this.syncTimerManager.scheduleActiveListSync()
            }

            if (forceActiveListSync) {
                this.syncTimerManager.syncActiveShoppingList()
            }

            if (messenger != null) {
                try {
                    // A RemoteException is swallowed, so a dead Messenger never stops the caller.
                    messenger.send(message)
                } catch (e: RemoteException) {
                    // nothing we can do here.
                }
            }
        }
    }

    /**
     * This method merges the shopping lists existing in local db with shopping list existing in the
     * web service.
     * @param listsFromWebService
     * @param listsFromDb
     */
    private fun mergeLists(
        listsFromWebService: List<ShoppingList>,
        listsFromDb: List<ShoppingList>
    ) {
        val toAdd = ArrayList<ShoppingList>()
        val toRemove = ArrayList<ShoppingList>()
        val toUpdate = ArrayList<Pair<ShoppingList, ShoppingList>>()

        // The first comparator orders lists by shoppingListId and returns 1 whenever the second
        // list has no id. The second returns 0 only for lists that are equal, else 1, so any
        // difference in a matched pair counts as a change.
        CollectionUtil.mergeLists(listsFromWebService, listsFromDb, toAdd, toRemove, toUpdate,
            Comparator<ShoppingList> { o1, o2 -> if (o2.shoppingListId == null) 1 else o1.shoppingListId!!.compareTo(o2.shoppingListId!!) },
            Comparator<ShoppingList> { o1, o2 -> if (o1 == o2) 0 else 1 })

        if (toAdd.size > 0) {
            for (list in toAdd) {
                shoppingListRepository.addShoppingList(list)
            }
        }
        if (toRemove.size > 0) {
            for (list in toRemove) {
                shoppingListRepository.removeList(list)
            }
        }
        if (toUpdate.size > 0) {
            for (list in toUpdate) {
                // When a pair's first list is active, its itemCount and active flag are copied
                // onto the second list before that list is saved; otherwise the second list is
                // saved unchanged.
                if (list.first.activeList) {
                    list.second.itemCount = list.first.itemCount
                    list.second.activeList = list.first.activeList
                }

                shoppingListRepository.update(list.second)
            }
        }

        // This runs after all adds, removals and updates, even when no list changed.
        shoppingListRepository.updateActiveList()

        val applicationContext = taltelinContext.applicationContext
        val uri = ShoppingListSQLSchema.buildUriForShoppingLists()

        // Observers of the shopping-lists URI are told to reload; this line is reached only when
        // every repository call above returned without throwing.
        applicationContext.contentResolver.notifyChange(uri, null)
    }
}
