/*
 * Adds no members of its own: every email preference read and write comes from
 * BaseCustomerRepository using the given DAO.
 */
package com.taltelin.mobile.customer.profile.repo

import com.taltelin.mobile.customer.profile.dao.CustomerEmailPreferencesDao
import com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity

class CustomerEmailPreferencesRepository constructor(
    dao: CustomerEmailPreferencesDao
) : BaseCustomerRepository<EmailPreferencesEntity, CustomerEmailPreferencesDao>(dao)
