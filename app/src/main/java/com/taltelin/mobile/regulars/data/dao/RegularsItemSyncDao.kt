package com.taltelin.mobile.regulars.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction

/**
 * This is an abstract class rather than an interface so the Transaction methods below can have
 * bodies that read and write in one database transaction.
 */
@Dao
abstract class RegularsItemSyncDao {

    /**
     * Obtains the [RepurchaseRegularItem] from the repository whose
     * upc matches the provided [upc].
     *
     * @param upc the upc which helps id the entry in the repository
     * @return a [RepurchaseRegularItem] which is the repurchase regular
     * entry in the data repository matching the upc.
     */
    @Query("SELECT * FROM repurchase_regulars WHERE upc = :upc")
    abstract fun getRepurchaseRegularByUpc(upc: String): LiveData<RepurchaseRegularItem?>

    /**
     * Updates a single [RepurchaseRegularItem] entry in the SQL repository
     *
     * @param repurchaseRegularItem the [RepurchaseRegularItem] which is to
     * be updated the data repository
     */
    @Update
    abstract fun update(repurchaseRegularItem: RepurchaseRegularItem)

    /**
     * Deletes a single [RepurchaseRegularItem] entry in the SQL repository
     *
     * @param repurchaseRegularItem the [RepurchaseRegularItem] which is to
     * be deleted from the data repository
     */
    @Delete
    abstract fun delete(repurchaseRegularItem: RepurchaseRegularItem)

    /**
     * Insert any [RepurchaseRegularItem] into the data repository
     *
     * @param repurchaseRegularItem the [RepurchaseRegularItem]s which is
     * to be inserted into the data repository
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg repurchaseRegularItem: RepurchaseRegularItem)

    /**
     * Obtains the [RepurchaseRegularItem]s from the repository
     * using a list of upcs.
     *
     * @param upcs a list of upcs which the user is looking up the repository
     * for
     * @return a [List] of [RepurchaseRegularItem] which are the repurchase regular
     * entries in the data repository matching the upcs, or null.
     */
    @Query("SELECT * FROM repurchase_regulars WHERE upc IN (:upcs)")
    abstract fun getRepurchaseRegularsByUpcs(upcs: List<String>): List<RepurchaseRegularItem>?

    /**
     * Gets all of the repurchase regulars in a live data context
     * to be observed by other components.
     *
     *
     * @return the repository of regular items stored in the
     * repository wrapped in a [LiveData] context to be observed
     */
    @Query("SELECT * FROM repurchase_regulars WHERE sync_action <> 3")
    abstract fun getRepurchaseRegulars(): LiveData<List<RepurchaseRegularItem>>

    /**
     * Obtains the [RepurchaseRegularItem]s from the repository
     * using a list of upcs.
     *
     * @param upcs a list of upcs which the user is looking up the repository
     * for
     * @return a [List] of [RepurchaseRegularItem] matching the upcs, wrapped
     * in a [LiveData] context to be observed
     */
    @Query("SELECT * FROM repurchase_regulars WHERE upc IN (:upcs)")
    abstract fun getRepurchaseRegularsLiveDataByUpcs(upcs: List<String>):
        LiveData<List<RepurchaseRegularItem>>

    /**
     * Updates a single [RepurchaseRegularItem] as being synced or unsynced
     *
     * @param syncedState the state from which the [RepurchaseRegularItem] will be
     * moved from
     * @param syncAction the state from which the [RepurchaseRegularItem] will be
     * moved to.
     */
    @Query(
        " UPDATE repurchase_regulars SET sync_action = :syncAction WHERE upc = :upc and  " +
            "sync_action = :syncedState"
    )
    /**
     * Only rows for this upc that are still in syncedState change, so a row whose state moved
     * since the caller read it is left alone. A null upc matches no row, because SQL equality with
     * NULL is never true.
     */
    abstract fun setSyncState(upc: String?, syncedState: Int, syncAction: Int)

    /**
     * Updates all [RepurchaseRegularItem]s in the given state as being synced or unsynced
     *
     * @param syncedState the state from which the [RepurchaseRegularItem]s will be
     * moved from
     * @param syncAction the state from which the [RepurchaseRegularItem]s will be
     * moved to.
     */
    @Query(" UPDATE repurchase_regulars SET sync_action = :syncAction WHERE sync_action = :syncedState")
    abstract fun setSyncStateForAll(syncedState: Int, syncAction: Int)

    /**
     * Deletes a [RepurchaseRegularItem] using a upc
     */
    @Query("DELETE FROM repurchase_regulars WHERE upc = :upc")
    abstract fun deleteByUpc(upc: String)

    /**
     * Deletes all [RepurchaseRegularItem]s from the repository
     */
    @Query("DELETE FROM repurchase_regulars")
    abstract fun clear()

    /**
     * Obtains a list of repurchase regulars which need to be synced with the server
     *
     * @param syncAction the sync action which is excluded from the result
     */
    @Query("SELECT * FROM repurchase_regulars WHERE sync_action <> :syncAction")
    abstract fun getRegularsToSync(syncAction: Int): List<RepurchaseRegularItem>

    /**
     * Gets a [RepurchaseRegularItem] for the specified upc.
     * @param upc the [UPC] for which the item is being queried.
     * @return the [RepurchaseRegularItem], null if no entry was found.
     */
    @Query("SELECT * FROM repurchase_regulars WHERE upc = :upc")
    abstract fun getRepurchaseRegularByUpcSync(upc: String): RepurchaseRegularItem?

    /**
     * Counts the repurchase regulars which are not marked for deletion.
     *
     * @return the number of such entries in the repository
     */
    @Query("SELECT COUNT(upc) FROM repurchase_regulars WHERE sync_action <> 3")
    abstract fun getNonDeletedRowCount(): Int

    /**
     * Finds the item in the local SQL database based on the upc as a key.
     * If it is found the quantity and sync action are updated for the entry
     * If it is not found and the increment is positive the entry is added to
     * the local SQL database.
     * The listener is notified of the result of this operation.
     *
     * @param upc The product upc which is being added to the local SQL
     * database
     * @param increment the assumed increment to the item value
     * @param listener notified of the result of this operation
     */
    @Transaction
    open fun updateQuantity(upc: String, increment: Int, listener: ResultListener? = null) {

        // The read happens inside the transaction, so the read-modify-write below cannot
        // interleave with another update of the same row. Listeners are called inside the
        // transaction too, before it commits.
        val currentRegularsItem = getRepurchaseRegularByUpcSync(upc)

        // if match then increment quantity
        currentRegularsItem?.apply {
            // The loaded entity is changed in memory before branching. For example, quantity 2
            // with increment -3 gives -1, which takes the removal branch.
            regularsItem.quantityOnCollection += increment

            // A quantity of exactly 0 counts as a removal, not an update.
            if (regularsItem.quantityOnCollection > 0) {
                // increment is to capture the case where an add and subsequent edits happen without syncing
                if (syncAction != ShoppingListItemSyncAction.ADD) {
                    // Any action other than ADD becomes UPDATE here, including DELETE, so an entry
                    // marked for deletion is revived when its quantity rises above 0 again.
                    syncAction = ShoppingListItemSyncAction.UPDATE
                }

                update(this)
                listener?.onResult(Result.UPDATED)
            } else {
                // If the entry has an id, set to the delete action for server sync later
                if (itemId != null) {
                    syncAction = ShoppingListItemSyncAction.DELETE
                    update(this)
                } else {
                    // If it does not have an id, simply delete from database
                    // because it has never been uploaded to server
                    delete(this)
                }

                // REMOVED means that the quantity for the entry dropped to 0 or less
                // and it was removed or marked for deletion in the local database.
                listener?.onResult(Result.REMOVED)
            }
        } ?: if (increment > 0) {
            // A new entry starts unselected, with a quantity equal to the increment. For example,
            // an increment of 2 gives a quantity of 2.
            val newRegular = RegularsItem(upc = upc, quantityOnCollection = increment, false)
            // A null id with ADD marks an entry that was never uploaded, so a later drop to 0 or
            // less deletes the row outright instead of marking it.
            val newRepurchaseRegular = RepurchaseRegularItem(newRegular, ShoppingListItemSyncAction.ADD, null)
            insert(newRepurchaseRegular)

            // ADDED means that the entry was added to the local database.
            listener?.onResult(Result.ADDED)
        } else {
            // When no row exists and the increment is 0 or negative, nothing is written and the
            // listener receives null instead of a Result.
            listener?.onResult(null)
        }
    }

    /**
     * Adds a new entry with the given selection state to the local SQL
     * database if the increment is positive.
     * The listener is notified of the result of this operation.
     *
     * @param upc The product upc which is being added to the local SQL
     * database
     * @param increment the quantity of the new entry
     * @param listener notified of the result of this operation
     * @param isSelected selection state of the new entry
     */
    @Transaction
    open fun insertRepurchaseRegularWithSelection(
        upc: String,
        increment: Int,
        listener: ResultListener? = null,
        isSelected: Boolean
    ) {
        // No existing row is read first. If the key already exists, REPLACE overwrites that row
        // with this entry, including its null id and ADD action.
        if (increment > 0) {
            val newRegular = RegularsItem(upc = upc, quantityOnCollection = increment, isSelected)
            val newRepurchaseRegular = RepurchaseRegularItem(newRegular, ShoppingListItemSyncAction.ADD, null)
            insert(newRepurchaseRegular)
            listener?.onResult(Result.ADDED)
        } else {
            // With an increment of 0 or less nothing is written, and the listener receives null.
            listener?.onResult(null)
        }
    }

    /**
     * Set state of regular to selected or unselected.
     *
     * @param upc The product upc which is being added to the local SQL
     * database
     * @param isSelected state of a RepurchaseRegularItem in the list
     *
     */
    @Query(" UPDATE repurchase_regulars SET is_selected = :isSelected WHERE upc = :upc")
    abstract fun setSelectedState(upc: String?, isSelected: Boolean)

    /**
     * Set state of all regulars to selected/unselected.
     *
     * @param isSelected state of a RepurchaseRegularItem in the list
     *
     */
    @Query("UPDATE repurchase_regulars SET is_selected = :isSelected")
    abstract fun setSelectedForAll(isSelected: Boolean)

    /**
     * A listener may also receive null instead of a value, meaning the database was not changed.
     */
    enum class Result {
        /**
         * An item was added
         */
        ADDED,

        /**
         * An item was removed
         */
        REMOVED,

        /**
         * An item has been updated
         */
        UPDATED
    }

    /**
     * When passed to the Transaction methods above, onResult runs on the calling thread inside the
     * open transaction, so a slow listener keeps the transaction open longer.
     */
    interface ResultListener {

        /**
         * Called after an operation to add a product upc to the local database.
         * Will include if it added, updated or removed a product from the local
         * database.
         *
         * @param result the result of the operation performed on the local database
         * with the given product
         */
        fun onResult(result: Result?)
    }
}
