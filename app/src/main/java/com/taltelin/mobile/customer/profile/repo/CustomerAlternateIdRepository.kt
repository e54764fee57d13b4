/*
 * Repository for alternate id rows: it adds a delete by alternate id string to the shared base
 * operations, using a typed DAO reference.
 */
package com.taltelin.mobile.customer.profile.repo

import androidx.annotation.WorkerThread
import com.taltelin.mobile.customer.profile.dao.CustomerAlternateIdDao
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity

class CustomerAlternateIdRepository constructor(
    private val customerAlternateIdDao: CustomerAlternateIdDao
) : BaseCustomerRepository<AlternateIdEntity, CustomerAlternateIdDao>(customerAlternateIdDao) {
    /**
     * This is a worker-thread call, and the id string passes straight to the DAO.
     */
    @WorkerThread
    fun deleteAltId(alternateId: String) {
        customerAlternateIdDao.deleteAltId(alternateId)
    }
}
