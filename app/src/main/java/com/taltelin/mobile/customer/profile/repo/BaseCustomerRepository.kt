package com.taltelin.mobile.customer.profile.repo

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.taltelin.mobile.customer.profile.dao.BaseCustomerDao
import com.taltelin.mobile.customer.profile.model.CustomerProfileRelatedEntityContract

/**
 * Shared repository operations for customer profile related entities.
 *
 *  _NOTE: Inheriting this class MUST add a constructor parameter of type [T]_
 * @param dao [T]
 */
abstract class BaseCustomerRepository<R : CustomerProfileRelatedEntityContract,
    T : BaseCustomerDao<R>>(protected val dao: T) {

    /**
     * Both LiveData values are fetched once when the repository is built and then shared by every
     * caller of this instance.
     */
    val allLiveData = dao.getAll()
    val allForActiveProfileLiveData = dao.getAllForActiveProfile()
    /**
     * Returns the result of the blocking database query of the [dao], since the
     * [LiveData.value] of [allForActiveProfileLiveData] is not kept current while unobserved.
     *
     * @see [BaseCustomerDao.getAllForActiveProfileBlocking]
     */
    @WorkerThread
    fun getAllForActiveProfile(): List<R> = dao.getAllForActiveProfileBlocking()

    @WorkerThread
    fun getAllFor(customerProfileDatabaseId: Int) = dao.getAllFor(customerProfileDatabaseId)

    /**
     * Wraps the item in a one-element list so single and batch inserts go through the same DAO
     * call.
     */
    @WorkerThread
    fun insert(item: R) = insertAll(listOf(item))

    @WorkerThread
    fun insertAll(items: List<R>) = dao.insert(items)

    /**
     * Same as insert: a one-element list is passed to the batch update.
     */
    @WorkerThread
    fun update(item: R) = updateAll(listOf(item))

    @WorkerThread
    fun updateAll(items: List<R>) = dao.update(items)

    @WorkerThread
    fun delete(items: List<R>) = dao.delete(items)

    @WorkerThread
    fun deleteAllForActiveProfile() = dao.deleteAllForActiveProfile()

    @WorkerThread
    fun deleteAllFor(customerProfileDatabaseId: Int) = dao.deleteAllFor(customerProfileDatabaseId)

    @WorkerThread
    fun deleteAll() = dao.deleteAll()
}
