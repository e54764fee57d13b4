/*
 * Dagger module that builds the customer profile graph from a Context. The database is provided as
 * a @Singleton, so every DAO provider, though unscoped, pulls its DAO from the same database
 * instance. The repository side instead relies on CustomerProfileRepository.getInstance. Each
 * sub-repository is read off whichever CustomerProfileRepository the graph supplies rather than
 * built separately.
 */
package com.taltelin.mobile.customer.profile.di

import android.content.Context

import com.taltelin.mobile.customer.profile.dao.CustomerAddressDao
import com.taltelin.mobile.customer.profile.dao.CustomerAdvertisingPreferencesDao
import com.taltelin.mobile.customer.profile.dao.CustomerAlternateIdDao
import com.taltelin.mobile.customer.profile.dao.CustomerEmailPreferencesDao
import com.taltelin.mobile.customer.profile.dao.CustomerProfileDao
import com.taltelin.mobile.customer.profile.repo.CustomerAddressRepository
import com.taltelin.mobile.customer.profile.repo.CustomerAdvertisingPreferencesRepository
import com.taltelin.mobile.customer.profile.repo.CustomerAlternateIdRepository
import com.taltelin.mobile.customer.profile.repo.CustomerEmailPreferencesRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customer.profile.room.CustomerProfileDatabase

import dagger.Provides

import javax.inject.Singleton

@dagger.Module
class CustomerProfileProviderModule {

    @Provides
    @Singleton
    fun providesCustomerDatabase(context: Context): CustomerProfileDatabase {
        return CustomerProfileDatabase.getInstance(context)
    }

    /**
     * Unscoped, so Dagger invokes this for each injection, but the database it reads from is the
     * scoped one.
     */
    @Provides
    fun providesCustomerAddressDao(db: CustomerProfileDatabase): CustomerAddressDao {
        return db.customerAddressDao()
    }

    @Provides
    fun providesCustomerAdvertisingPreferencesDao(db: CustomerProfileDatabase): CustomerAdvertisingPreferencesDao {
        return db.customerAdvertisingPreferencesDao()
    }

    @Provides
    fun providesCustomerAlternateIdDao(db: CustomerProfileDatabase): CustomerAlternateIdDao {
        return db.customerAlternateIdDao()
    }

    @Provides
    fun providesCustomerEmailPreferencesDao(db: CustomerProfileDatabase): CustomerEmailPreferencesDao {
        return db.customerEmailPreferencesDao()
    }

    @Provides
    fun providesCustomerProfileDao(db: CustomerProfileDatabase): CustomerProfileDao {
        return db.customerProfileDao()
    }

    /**
     * No scope annotation here, so each request calls getInstance again, and any sharing of the
     * repository depends on that method.
     */
    @Provides
    fun providesCustomerProfileRepository(context: Context): CustomerProfileRepository {
        return CustomerProfileRepository.getInstance(context)
    }

    /**
     * Exposes the address repository held by the profile repository, so consumers can inject it
     * directly without depending on CustomerProfileRepository.
     */
    @Provides
    fun providesCustomerAddressRepository(repository: CustomerProfileRepository): CustomerAddressRepository {
        return repository.addressRepository
    }

    @Provides
    fun providesCustomerAdvertisingPreferencesRepository(repository: CustomerProfileRepository): CustomerAdvertisingPreferencesRepository {
        return repository.advertisingPreferencesRepository
    }

    @Provides
    fun providesCustomerAlternateIdRepository(repository: CustomerProfileRepository): CustomerAlternateIdRepository {
        return repository.alternateIdRepository
    }

    @Provides
    fun providesCustomerEmailPreferencesRepository(repository: CustomerProfileRepository): CustomerEmailPreferencesRepository {
        return repository.emailPreferencesRepository
    }
}
