/*
 * Reads and writes shopping lists through the DAO, converting between the domain ShoppingList and
 * ShoppingListEntity on each call. Most operations come in pairs: a suspend form that calls the
 * DAO directly, and a plain form that either runs the DAO call on the calling thread (reads and
 * deletes) or hands a write to the executor and returns without waiting for it. Looking up the
 * active list falls back to the first stored list, and with no lists at all creates one marked
 * both active and default.
 */
package com.taltelin.mobile.shoppinglist.room.repository

import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.room.toShoppingList
import com.taltelin.mobile.shoppinglist.room.toShoppingListEntity
import com.taltelin.mobile.shoppinglist.room.dao.ShoppingListDao
import com.taltelin.mobile.shoppinglist.room.entity.ShoppingListEntity
import com.taltelin.mobile.util.app.Optional
import java.util.concurrent.Executor

/**
 * The executor runs every non-suspend write that goes through execute; the suspend methods never
 * use it.
 */
class ShoppingListRepoImpl(
    val shoppingListDao: ShoppingListDao,
    private val executor: Executor
) : ShoppingListRepo {

    override fun getAllShoppingLists(): MutableList<ShoppingList> {
        return shoppingListDao.getAllShoppingList().map {
            it.toShoppingList()
        }.toMutableList()
    }

    /**
     * Resolution order: the DAO's active list, then the first list, then a newly inserted active
     * and default list, so this never returns null.
     */
    override suspend fun getActiveShoppingList(): ShoppingList {
        val currentList = shoppingListDao.getActiveList() ?: (shoppingListDao.getFirstShoppingList()
            ?: createActiveAndDefaultShoppingList())
        return currentList.toShoppingList()
    }

    /**
     * Same fallback chain as getActiveShoppingList, but a newly created list is inserted through
     * the executor.
     */
    override fun getActiveList(): ShoppingList {
        val currentList = shoppingListDao.getActiveList() ?: (shoppingListDao.getFirstShoppingList()
            ?: createActiveAndDefaultList())
        return currentList.toShoppingList()
    }

    override fun addActiveList(shoppingList: ShoppingList) {
        execute {
            shoppingListDao.addActiveList(shoppingList)
        }
    }

    override suspend fun addActiveShoppingList(shoppingList: ShoppingList) {
        shoppingListDao.addActiveShoppingList(shoppingList)
    }

    override fun setActiveList(shoppingListId: String) {
        execute {
            shoppingListDao.setActiveList(shoppingListId)
        }
    }

    override suspend fun setActiveShoppingList(shoppingListId: String) {
        shoppingListDao.setActiveShoppingList(shoppingListId)
    }

    override fun updateName(name: String, shoppingListId: String) {
        execute {
            shoppingListDao.updateName(shoppingListId, name)
        }
    }

    override suspend fun updateShoppingListName(name: String, shoppingListId: String) {
        shoppingListDao.updateShoppingListName(shoppingListId, name)
    }

    override fun getOptionalShoppingList(shoppingListId: String): Optional<ShoppingList> {
        val shoppingList: Optional<ShoppingList> = Optional.ofNullable(shoppingListDao.getShoppingList(shoppingListId)?.toShoppingList())
        return shoppingList
    }

    override fun getOptionalShoppingList(rowId: Long): Optional<ShoppingList> {
        return Optional.ofNullable(shoppingListDao.getShoppingList(rowId)?.toShoppingList())
    }

    override fun getRegulars(): ShoppingList? {
        return shoppingListDao.getRegulars()?.toShoppingList()
    }

    override fun updateActiveList() {
        execute {
            shoppingListDao.updateActiveList()
        }
    }

    override suspend fun updateActiveShoppingList() {
        shoppingListDao.updateActiveShoppingList()
    }

    override fun updateList(shoppingList: ShoppingList) {
        execute {
            shoppingListDao.updateShoppingList(shoppingList.toShoppingListEntity())
        }
    }

    override suspend fun updateShoppingList(shoppingList: ShoppingList) {
        shoppingListDao.update(shoppingList.toShoppingListEntity())
    }

    /**
     * Runs on the calling thread, not through the executor.
     */
    override fun removeAllLists() {
        shoppingListDao.deleteAll()
    }

    /**
     * Like removeAllLists, this deletes on the calling thread.
     */
    override fun deleteRegulars() {
        shoppingListDao.deleteRegulars()
    }

    override fun addList(shoppingList: ShoppingList) {
        execute {
            shoppingListDao.insertShoppingList(shoppingList.toShoppingListEntity())
        }
    }

    override suspend fun addShoppingList(shoppingList: ShoppingList) {
        shoppingListDao.insert(shoppingList.toShoppingListEntity())
    }

    /**
     * The delete runs on the calling thread before updateActiveList queues its work, so the queued
     * update always runs after the row is gone; the update is skipped when the removed list was
     * not active.
     */
    override fun removeList(shoppingList: ShoppingList) {
        shoppingListDao.deleteShoppingList(shoppingList.toShoppingListEntity())
        if (shoppingList.activeList) {
            updateActiveList()
        }
    }

    /**
     * Both steps run in order within the coroutine, and updateActiveShoppingList runs only when
     * the removed list was active.
     */
    override suspend fun removeShoppingList(shoppingList: ShoppingList) {
        shoppingListDao.deleteShoppingList(shoppingList.toShoppingListEntity())
        if (shoppingList.activeList) {
            updateActiveShoppingList()
        }
    }

    /**
     * The entity is returned at once, while its insert is only queued on the executor, so the
     * insert may not have run when the caller gets it.
     */
    private fun createActiveAndDefaultList(): ShoppingListEntity {
        val shoppingList = ShoppingListEntity()
        shoppingList.activeList = true
        shoppingList.defaultList = true
        execute {
            shoppingListDao.insertShoppingList(shoppingList)
        }
        return shoppingList
    }

    /**
     * Unlike createActiveAndDefaultList, the insert finishes before the entity is returned.
     */
    private suspend fun createActiveAndDefaultShoppingList(): ShoppingListEntity {
        val shoppingList = ShoppingListEntity()
        shoppingList.activeList = true
        shoppingList.defaultList = true
        shoppingListDao.insert(shoppingList)

        return shoppingList
    }

    /**
     * Wraps a block so it runs wherever the executor runs its tasks; this method does not wait for
     * the block to finish.
     */
    private fun execute(block: () -> Unit) = executor.execute {
        block()
    }
}
