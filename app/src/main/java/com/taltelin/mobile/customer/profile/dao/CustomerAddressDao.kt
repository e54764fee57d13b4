/*
 * Supplies the address-table queries for the operations BaseCustomerDao declares, plus one update
 * of an address's last-updated time. An address belongs to a profile through customer_profile_id.
 * The active-profile queries pick that profile by is_active = 1 on customer_profile.
 */
package com.taltelin.mobile.customer.profile.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.taltelin.mobile.customer.profile.model.AddressEntity

/**
 * Room access to the address table.
 */
@Dao
abstract class CustomerAddressDao : BaseCustomerDao<AddressEntity>() {
    @Query("SELECT * FROM address;")
    abstract override fun getAll(): LiveData<List<AddressEntity>>

    @Query("SELECT * FROM address WHERE customer_profile_id = :customerProfileId;")
    abstract override fun getAllFor(customerProfileId: Int): List<AddressEntity>

    /**
     * The join selects only address columns, so each row maps straight onto AddressEntity.
     */
    @Query("SELECT address.* FROM address INNER JOIN customer_profile ON address.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfile(): LiveData<List<AddressEntity>>

    @Query("SELECT address.* FROM address INNER JOIN customer_profile ON address.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;")
    abstract override fun getAllForActiveProfileBlocking(): List<AddressEntity>

    /**
     * With no active profile, the subquery yields NULL, no row matches, and nothing is deleted.
     */
    @Query("DELETE FROM address WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);")
    abstract override fun deleteAllForActiveProfile()

    @Query("DELETE FROM address WHERE customer_profile_id = :customerProfileId;")
    abstract override fun deleteAllFor(customerProfileId: Int)

    @Query("DELETE FROM address;")
    abstract override fun deleteAll()

    /**
     * Matches on the text address_id, not on the integer row key id.
     */
    @Query("UPDATE address SET date_address_updated = :timestamp WHERE address_id = :addressId;")
    abstract fun updateDateLastUpdated(timestamp: Long, addressId: String?)
}
