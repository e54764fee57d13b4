/*
 * Room data-access object for the shopping list table: Room generates the plain inserts, lookups,
 * updates and deletes from their annotations. The open @Transaction methods combine them to move
 * the activeList flag onto one row. Each move first clears the flag on every row with an
 * unconditioned UPDATE, then sets it on one entity and writes that entity back. Each deprecated
 * method has a suspend twin; the deprecated transactions write through the blocking methods and
 * the suspend ones through the suspend twins, while both use the same blocking lookups.
 */
package com.taltelin.mobile.shoppinglist.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.room.ShoppingListDatabaseConstants.COLUMN_SHOPPING_LIST_ACTIVE_LIST
import com.taltelin.mobile.shoppinglist.room.ShoppingListDatabaseConstants.COLUMN_SHOPPING_LIST_DEFAULT_LIST
import com.taltelin.mobile.shoppinglist.room.ShoppingListDatabaseConstants.COLUMN_SHOPPING_LIST_ID
import com.taltelin.mobile.shoppinglist.room.ShoppingListDatabaseConstants.COLUMN_SHOPPING_LIST_NAME
import com.taltelin.mobile.shoppinglist.room.ShoppingListDatabaseConstants.COLUMN_SHOPPING_LIST_ROW_ID
import com.taltelin.mobile.shoppinglist.room.ShoppingListDatabaseConstants.TABLE_SHOPPING_LIST
import com.taltelin.mobile.shoppinglist.room.toShoppingListEntity
import com.taltelin.mobile.shoppinglist.room.entity.ShoppingListEntity

@Dao
abstract class ShoppingListDao {

    /**
     * With REPLACE, a row that clashes on the primary key or a unique index is deleted and the
     * given entity is inserted in its place, so this call also works as an upsert.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Use  new suspend methods")
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertShoppingList(shoppingList: ShoppingListEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(shoppingList: ShoppingListEntity)

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_ID = :shoppingListId LIMIT 1")
    abstract fun getShoppingList(shoppingListId: String): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST LIMIT 1")
    abstract fun getFirstShoppingList(): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_DEFAULT_LIST = :defaultList LIMIT 1")
    abstract fun getDefaultList(defaultList: Boolean = true): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_ACTIVE_LIST = :activeList LIMIT 1")
    abstract fun getActiveList(activeList: Boolean = true): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_NAME like 'My_Regulars_List' LIMIT 1")
    abstract fun getRegulars(): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_ROW_ID = :shoppingListId LIMIT 1")
    abstract fun getShoppingList(shoppingListId: Long): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_ROW_ID = :id LIMIT 1")
    abstract fun getShoppingListByID(id: Long): ShoppingListEntity?

    @Query("SELECT * FROM $TABLE_SHOPPING_LIST")
    abstract fun getAllShoppingList(): List<ShoppingListEntity>

    @Suppress("DEPRECATION")
    @Deprecated("Use  new suspend methods")
    @Update()
    abstract fun updateShoppingList(shoppingList: ShoppingListEntity)

    @Update()
    abstract suspend fun update(shoppingList: ShoppingListEntity)

    /**
     * There is no WHERE clause, so this sets the flag on every row, which is how the transactions
     * below clear it before picking one list.
     */
    @Deprecated("Use  new suspend methods")
    @Query("UPDATE $TABLE_SHOPPING_LIST SET $COLUMN_SHOPPING_LIST_ACTIVE_LIST = :activeListValue")
    abstract fun updateActiveListFlags(activeListValue: Boolean)

    @Query("UPDATE $TABLE_SHOPPING_LIST SET $COLUMN_SHOPPING_LIST_ACTIVE_LIST = :activeListValue")
    abstract suspend fun updateActiveShoppingListFlags(activeListValue: Boolean)

    /**
     * Updates the shopping list name.
     */
    @Deprecated("Use  new suspend methods")
    @Query("UPDATE $TABLE_SHOPPING_LIST SET $COLUMN_SHOPPING_LIST_NAME = :name WHERE $COLUMN_SHOPPING_LIST_ID = :shoppingListId")
    abstract fun updateName(shoppingListId: String, name: String)

    /**
     * Updates the shopping list name.
     */
    @Query("UPDATE $TABLE_SHOPPING_LIST SET $COLUMN_SHOPPING_LIST_NAME = :name WHERE $COLUMN_SHOPPING_LIST_ID = :shoppingListId")
    abstract suspend fun updateShoppingListName(shoppingListId: String, name: String)


    @Delete
    abstract fun deleteShoppingList(shoppingList: ShoppingListEntity)

    @Query("DELETE from $TABLE_SHOPPING_LIST")
    abstract fun deleteAll()


    /**
     * In LIKE, each underscore matches any single character, and SQLite ignores ASCII case, so
     * names other than the exact literal can match; getRegulars uses the same pattern.
     */
    @Query("DELETE from $TABLE_SHOPPING_LIST WHERE $COLUMN_SHOPPING_LIST_NAME like 'My_Regulars_List'")
    abstract fun deleteRegulars()

    /**
     * Clears the active flag on all lists and sets it on the specified shopping list, if it exists.
     */

    @Deprecated("Use new suspend method")
    @Transaction
    open fun setActiveList(shoppingListId: String) {
        // The row is read before the flags are cleared, and an unknown id leaves every row as it
        // was, including the current active list.
        val shoppingList = getShoppingList(shoppingListId)

        if (shoppingList != null) {
            // Clearing must come first, because the unconditioned UPDATE would otherwise also wipe
            // the flag set below. Writing back the entity read above changes only activeList.
            updateActiveListFlags(false)
            shoppingList.activeList = true
            updateShoppingList(shoppingList)
        }
    }

    @Deprecated("Use new suspend method")
    @Transaction
    open fun addActiveList(shoppingList: ShoppingList) {
        // This sets the flag on the caller's own object, so the caller sees the change after the
        // call; the insert replaces any row with the same key.
        updateActiveListFlags(false)
        shoppingList.activeList = true
        insertShoppingList(shoppingList.toShoppingListEntity())
    }

    /**
     * Iff there is no existing active list,
     * find default list.
     * If there is no default list, find first list.
     * If there is still no list, create a new one and set active flag to it.
     */
    @Deprecated("Use new suspend method")
    @Transaction
    open fun updateActiveList() {
        // An existing active list ends the method with nothing changed. For example, with no
        // default list and rows A and B, whichever row LIMIT 1 returns first, with no ORDER BY,
        // gets both flags. An empty table gets a new entity built by the no-argument constructor.
        if (getActiveList() == null) {
            getDefaultList()?.let {
                it.activeList = true
                updateShoppingList(it)
            } ?: getFirstShoppingList()?.let {
                it.activeList = true
                it.defaultList = true
                updateShoppingList(it)
            } ?: insertShoppingList(ShoppingListEntity().also {
                it.activeList = true
                it.defaultList = true
            })
        }
    }

    @Transaction
    open suspend fun setActiveShoppingList(shoppingListId: String) {
        val shoppingList = getShoppingList(shoppingListId) ?: return

        updateActiveShoppingListFlags(false)
        shoppingList.activeList = true
        update(shoppingList)
    }

    @Transaction
    open suspend fun addActiveShoppingList(shoppingList: ShoppingList) {
        updateActiveShoppingListFlags(false)
        shoppingList.activeList = true
        insert(shoppingList.toShoppingListEntity())
    }

    /**
     * Iff there is no existing active list,
     * find default list.
     * If there is no default list, find first list.
     * If there is still no list, create a new one and set active flag to it.
     */
    @Transaction
    open suspend fun updateActiveShoppingList() {
        if (getActiveList() == null) {
            // let yields Unit from update when a default list exists and null otherwise, so
            // isUpdated is true exactly when a default list was found and flagged.
            val isUpdated = getDefaultList()?.let {
                it.activeList = true
                update(it)
            } != null

            if (!isUpdated) {
                getFirstShoppingList()?.let {
                    it.activeList = true
                    it.defaultList = true
                    update(it)
                } ?: insert(ShoppingListEntity().also {
                    it.activeList = true
                    it.defaultList = true
                })
            }
        }
    }
}
