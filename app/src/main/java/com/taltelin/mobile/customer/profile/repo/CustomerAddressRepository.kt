/*
 * Repository for address rows: it inherits the shared query, insert, update and delete operations,
 * and adds one address-specific timestamp update through its own typed DAO reference.
 */
package com.taltelin.mobile.customer.profile.repo

import androidx.annotation.WorkerThread
import com.taltelin.mobile.customer.profile.dao.CustomerAddressDao
import com.taltelin.mobile.customer.profile.model.AddressEntity

class CustomerAddressRepository constructor(
    private val customerAddressDao: CustomerAddressDao
) : BaseCustomerRepository<AddressEntity, CustomerAddressDao>(customerAddressDao) {
    /**
     * This is a worker-thread call like the base writes; both arguments pass unchanged to the DAO.
     */
    @WorkerThread
    fun updateDateLastUpdated(timestamp: Long, addressId: String) {
        customerAddressDao.updateDateLastUpdated(timestamp, addressId)
    }
}
