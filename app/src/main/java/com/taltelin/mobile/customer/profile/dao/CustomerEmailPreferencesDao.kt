/*
 * Room DAO over email_preferences rows keyed to a customer profile by customer_profile_id. Each
 * read has a LiveData form for observers and a blocking list form, and the active-profile reads
 * join customer_profile on is_active = 1.
 */
package com.taltelin.mobile.customer.profile.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity

/**
 * Room access to the email_preferences table.
 */
@Dao
abstract class CustomerEmailPreferencesDao : BaseCustomerDao<EmailPreferencesEntity>() {
    @Query("SELECT * FROM email_preferences;")
    abstract override fun getAll(): LiveData<List<EmailPreferencesEntity>>

    @Query("SELECT * FROM email_preferences WHERE customer_profile_id = :customerProfileId;")
    abstract override fun getAllFor(customerProfileId: Int): List<EmailPreferencesEntity>

    @Query("SELECT email_preferences.* FROM email_preferences INNER JOIN customer_profile ON email_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfile(): LiveData<List<EmailPreferencesEntity>>

    @Query("SELECT email_preferences.* FROM email_preferences INNER JOIN customer_profile ON email_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfileBlocking(): List<EmailPreferencesEntity>

    /**
     * Looks up the active profile id first, and with no active profile the subquery is NULL and
     * nothing is removed. To have any effect it must therefore run before
     * CustomerProfileDao.deleteActiveProfile removes the active row.
     */
    @Query("DELETE FROM email_preferences WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);")
    abstract override fun deleteAllForActiveProfile()

    @Query("DELETE FROM email_preferences WHERE customer_profile_id = :customerProfileId;")
    abstract override fun deleteAllFor(customerProfileId: Int)

    @Query("DELETE FROM email_preferences;")
    abstract override fun deleteAll()
}
