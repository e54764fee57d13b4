/*
 * Adds no members of its own: advertising preference reads and writes all come from
 * BaseCustomerRepository, acting on the given DAO.
 */
package com.taltelin.mobile.customer.profile.repo

import com.taltelin.mobile.customer.profile.dao.CustomerAdvertisingPreferencesDao
import com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity

class CustomerAdvertisingPreferencesRepository constructor(
    dao: CustomerAdvertisingPreferencesDao
) : BaseCustomerRepository<AdvertisingPreferencesEntity, CustomerAdvertisingPreferencesDao>(dao)
