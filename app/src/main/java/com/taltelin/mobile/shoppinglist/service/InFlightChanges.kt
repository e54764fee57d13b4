package com.taltelin.mobile.shoppinglist.service

import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.util.log.Log

import java.util.HashMap
import java.util.LinkedList
import java.util.Queue

/**
 * This object manages changes to the shopping list that are in flight.
 *
 * Owing to the complexities of dealing with remote web service calls, it is
 * possible for a user to try to make changes to shopping lists that are in
 * various stages of transaction. In order to manage the state of changes as
 * they are attempted and eventually completed, [InFlightChanges] manages a
 * queue of pending changes on a "per list" basis.
 *
 *
 * When the shopping list sync service is running to reconcile changes between
 * requests, the user is still able to manipulate the shopping list. These
 * changes are queued internally until the sync service notifies the app that
 * it has completed.
 *
 *
 * Only once that notification is received should the changes initiated by the
 * user take effect.
 *
 */
object InFlightChanges {
    /**
     * Logging tag.
     */
    private const val LOG_TAG = "InFlightChanges"

    /**
     * Queue of pending changes that have been made while the sync service is
     * running. They're held in a queue so we can process them in the order
     * they were made.
     *
     *
     * HashMaps of the form:
     *
     * {
     * ShoppingListId (Long) : _id of the ShoppingList entity
     * Queue({ @see InFlightUserAction }) : Queue of actions made by the user
     * }
     */
    private val inProgressQueueMap =
        HashMap<Long, Queue<InFlightUserAction>>()

    /**
     * User made a change while a shopping list sync was in progress. Let's
     * track that change so we can apply it later when the sync has finished.
     *
     * @param item The shopping list item in its newly changed
     * state.
     * @param userAction The action that the user took on the item.
     */
    @Synchronized
    fun pushOntoInprogressQueue(
        item: ShoppingListItem,
        userAction: Int
    ) {
        Log.v(
            LOG_TAG,
            "Sync in progress... adding " + item.name
                    + " to queue to be processed after sync completes"
        )
        // Each list id gets its queue on its first push. Queues are never removed from the map, so
        // an emptied queue stays behind.
        var itemQueue =
            inProgressQueueMap[item.listId]
        if (itemQueue == null) {
            itemQueue = createQueue(item.listId)
        }
        // A LinkedList used as a Queue adds at the tail and polls from the head, so actions for
        // one list come back in the order they were pushed.
        itemQueue.add(
            InFlightUserAction(
                item, userAction
            )
        )
    }

    /**
     * Are there any in flight items for the specified list?
     *
     * @param shoppingListId The ShoppingList id of the list to check.
     * @return True if there are items that are in flight, False otherwise.
     */
    @Synchronized
    fun hasInprogressItems(shoppingListId: Long): Boolean {
        // A missing queue and an emptied queue both count as nothing pending for the list.
        val items = inProgressQueueMap[shoppingListId]
        return items != null && !items.isEmpty()
    }

    /**
     * The sync service completed. Let's retrieve the oldest list item
     * operation so we can process it.
     *
     * @param shoppingListId The id of the ShoppingList that sync is being
     * performed on.
     * @return The [InFlightUserAction] that is being removed from the
     * queue.
     */
    @Synchronized
    fun popOffInprogressQueue(shoppingListId: Long): InFlightUserAction? {
        // sync service completed. let's retrieve the oldest list item
        // operation so we can process it
        Log.v(
            LOG_TAG,
            "Sync complete... popping item off " + shoppingListId
                    + " queue to be processed after sync completes"
        )
        var userAction: InFlightUserAction? = null
        val itemQueue = inProgressQueueMap[shoppingListId]
        if (itemQueue != null) {
            // poll() returns null on an empty queue instead of throwing, so popping an unknown or
            // drained list is harmless.
            userAction = itemQueue.poll()
        }
        // take the item operation and set its state in our local data store
        if (userAction != null) {
            val item = userAction.shoppingListItem
            val itemId = item.id
            val listId = item.listId
            val itemName = item.name
            val itemQty = item.quantity
            val mainCategory = item.categoryName
            val itemChecked = item.isChecked
            Log.v(
                LOG_TAG,
                "ItemId: " + itemId + ", listId: " + listId
                        + ", name: " + itemName + ", qty: " + itemQty
                        + ", cat: " + mainCategory + ", checked: " + itemChecked
            )
        }
        // Null means no action is pending for this list. Each call removes at most one action.
        return userAction
    }

    /**
     * Creates an empty queue of user actions for the given list and stores
     * it in the map.
     *
     * @param shoppingListId The id of the ShoppingList that sync is being
     * performed on.
     * @return The new queue to hold the user actions.
     */
    private fun createQueue(shoppingListId: Long): LinkedList<InFlightUserAction> {
        val itemQueue = LinkedList<InFlightUserAction>()
        // Only called from the synchronized push, so every map write happens under the object's
        // lock, as the reads do.
        inProgressQueueMap[shoppingListId] = itemQueue
        return itemQueue
    }
}
