/*
 * Room DAO over advertising_preferences, whose rows belong to a customer profile through
 * customer_profile_id. Reads come as LiveData, which Room queries again when the table changes, or
 * as plain lists that block the calling thread. The active-profile queries find the owning profile
 * through customer_profile.is_active = 1. The deletes remove the rows of the active profile, of
 * one given profile id, or of the whole table.
 */
package com.taltelin.mobile.customer.profile.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity

/**
 * Room access to the advertising_preferences table.
 */
@Dao
abstract class CustomerAdvertisingPreferencesDao : BaseCustomerDao<AdvertisingPreferencesEntity>() {
    @Query("SELECT * FROM advertising_preferences;")
    abstract override fun getAll(): LiveData<List<AdvertisingPreferencesEntity>>

    @Query("SELECT * FROM advertising_preferences WHERE customer_profile_id = :customerProfileId;")
    abstract override fun getAllFor(customerProfileId: Int): List<AdvertisingPreferencesEntity>

    @Query("SELECT advertising_preferences.* FROM advertising_preferences INNER JOIN customer_profile ON advertising_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfile(): LiveData<List<AdvertisingPreferencesEntity>>

    @Query("SELECT advertising_preferences.* FROM advertising_preferences INNER JOIN customer_profile ON advertising_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfileBlocking(): List<AdvertisingPreferencesEntity>

    /**
     * If no profile is active the subquery gives NULL, so the comparison matches nothing and no
     * row is deleted.
     */
    @Query("DELETE FROM advertising_preferences WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);")
    abstract override fun deleteAllForActiveProfile()

    @Query("DELETE FROM advertising_preferences WHERE customer_profile_id = :customerProfileId;")
    abstract override fun deleteAllFor(customerProfileId: Int)

    @Query("DELETE FROM advertising_preferences;")
    abstract override fun deleteAll()
}
