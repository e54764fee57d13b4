/*
 * Room DAO for customer_profile, where is_active = 1 marks the profile that the other customer
 * DAOs treat as current. Writes add, replace, update or delete whole rows, or change single
 * columns found either by the active flag or by e-mail address; the single-column updates return
 * how many rows they changed. Reads marked @Transaction return the expanded profile with its
 * related rows, each as LiveData or as a blocking call.
 */
package com.taltelin.mobile.customer.profile.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.taltelin.mobile.customer.profile.model.CustomerProfileEntity
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity

/**
 * Room access to the customer_profile table; reads return the profile with its related rows.
 */
@Dao
abstract class CustomerProfileDao {
    /**
     * With REPLACE, a row that clashes on a key is deleted and the new one inserted; the returned
     * row ids follow the argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCustomerProfiles(vararg customerProfiles: CustomerProfileEntity): Array<Long>

    @Delete
    abstract fun deleteCustomerProfiles(vararg customerProfiles: CustomerProfileEntity)

    @Update
    abstract fun updateCustomerProfiles(vararg customerProfiles: CustomerProfileEntity)

    /**
     * Run the other DAOs' deleteAllForActiveProfile first, because they find their rows through
     * this flag and match nothing once the active row is gone.
     */
    @Query("DELETE FROM customer_profile WHERE is_active = 1;")
    abstract fun deleteActiveProfile()

    @Query("DELETE FROM customer_profile;")
    abstract fun deleteAllCustomerProfiles()

    @Query("UPDATE customer_profile SET relevant_ads_opt_in = :relevantAdsOptIn WHERE is_active = 1")
    abstract fun updateActiveProfileRelevantAdsOptIn(relevantAdsOptIn: Boolean): Int

    /**
     * Found by e-mail address rather than by the active flag, so every profile with that address
     * is changed, and a null address changes none.
     */
    @Query("UPDATE customer_profile SET date_mobile_phone_verified = :dateMobilePhoneVerified WHERE email_address = :emailAddress;")
    abstract fun updateMobilePhoneVerifiedDate(emailAddress: String?, dateMobilePhoneVerified: String?): Int

    @Query("UPDATE customer_profile SET mobile_phone_number = :mobileNumber WHERE email_address = :emailAddress;")
    abstract fun updateMobilePhoneNumber(emailAddress: String?, mobileNumber: String?): Int

    @Query("UPDATE customer_profile SET home_phone_number = :homeNumber WHERE email_address = :emailAddress;")
    abstract fun updateHomePhoneNumber(emailAddress: String?, homeNumber: String?): Int

    @Query("UPDATE customer_profile SET loyalty_card_number = :loyaltyCardNumber WHERE email_address = :emailAddress;")
    abstract fun updateLoyaltyCardNumber(emailAddress: String?, loyaltyCardNumber: String?): Int

    @Transaction
    @Query("SELECT * FROM customer_profile;")
    abstract fun getAllCustomerProfiles(): LiveData<List<ExpandedCustomerProfileEntity>>

    @Transaction
    @Query("SELECT * FROM customer_profile;")
    abstract fun getAllCustomerProfilesBlocking(): List<ExpandedCustomerProfileEntity>

    /**
     * LIMIT 1 keeps a single row if several are flagged active, and the LiveData holds null while
     * none is.
     */
    @Transaction
    @Query("SELECT * FROM customer_profile WHERE is_active = 1 LIMIT 1;")
    abstract fun getActiveCustomerProfile(): LiveData<ExpandedCustomerProfileEntity>

    @Transaction
    @Query("SELECT * FROM customer_profile WHERE is_active = 1 LIMIT 1;")
    abstract fun getActiveCustomerProfileBlocking(): ExpandedCustomerProfileEntity?

    @Query("SELECT id FROM customer_profile WHERE is_active = 1 LIMIT 1;")
    abstract fun getActiveCustomerProfileDatabaseId(): LiveData<Int?>

    @Query("SELECT id FROM customer_profile WHERE is_active = 1 LIMIT 1;")
    abstract fun getActiveCustomerProfileDatabaseIdBlocking(): Int

    @Transaction
    @Query("SELECT * FROM customer_profile WHERE user_id = :userId;")
    abstract fun getCustomerProfileBlocking(userId: String?): ExpandedCustomerProfileEntity?
}
