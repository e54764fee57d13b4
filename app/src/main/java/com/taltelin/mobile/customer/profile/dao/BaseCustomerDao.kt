package com.taltelin.mobile.customer.profile.dao

import androidx.lifecycle.LiveData
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.taltelin.mobile.customer.profile.model.CustomerProfileRelatedEntityContract

/**
 * Operations shared by the DAOs of the tables that belong to a customer profile. Each subclass
 * gives the queries of its own table.
 */
abstract class BaseCustomerDao<R : CustomerProfileRelatedEntityContract> {
    abstract fun getAll(): LiveData<List<R>>

    abstract fun getAllFor(customerProfileId: Int): List<R>

    abstract fun getAllForActiveProfile(): LiveData<List<R>>

    abstract fun getAllForActiveProfileBlocking(): List<R>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entities: List<R>)

    @Update
    abstract fun update(entities: List<R>)

    @Delete
    abstract fun delete(entities: List<R>)

    abstract fun deleteAllForActiveProfile()

    abstract fun deleteAllFor(customerProfileId: Int)

    abstract fun deleteAll()
}
