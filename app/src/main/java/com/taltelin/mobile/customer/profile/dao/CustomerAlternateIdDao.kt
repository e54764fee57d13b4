/*
 * Room DAO over alternate_id rows, each tied to a customer profile by customer_profile_id. Reads
 * come as LiveData or as blocking lists, either by profile id or through the active flag on
 * customer_profile. Deletes use the same scopes, or remove rows by alternate id value.
 */
package com.taltelin.mobile.customer.profile.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity

/**
 * Room access to the alternate_id table.
 */
@Dao
abstract class CustomerAlternateIdDao : BaseCustomerDao<AlternateIdEntity>() {
    @Query("SELECT * FROM alternate_id;")
    abstract override fun getAll(): LiveData<List<AlternateIdEntity>>

    @Query("SELECT * FROM alternate_id WHERE customer_profile_id = :customerProfileId;")
    abstract override fun getAllFor(customerProfileId: Int): List<AlternateIdEntity>

    @Query("SELECT alternate_id.* FROM alternate_id INNER JOIN customer_profile ON alternate_id.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfile(): LiveData<List<AlternateIdEntity>>

    @Query("SELECT alternate_id.* FROM alternate_id INNER JOIN customer_profile ON alternate_id.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfileBlocking(): List<AlternateIdEntity>

    @Query("DELETE FROM alternate_id WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);")
    abstract override fun deleteAllForActiveProfile()

    @Query("DELETE FROM alternate_id WHERE customer_profile_id = :customerProfileId;")
    abstract override fun deleteAllFor(customerProfileId: Int)

    @Query("DELETE FROM alternate_id;")
    abstract override fun deleteAll()

    /**
     * Matches on the id value alone, so a matching row is deleted under whichever profile owns it;
     * a null argument compares as NULL and deletes nothing.
     */
    @Query("DELETE FROM alternate_id WHERE alternate_id = :alternateId;")
    abstract fun deleteAltId(alternateId: String?)
}
