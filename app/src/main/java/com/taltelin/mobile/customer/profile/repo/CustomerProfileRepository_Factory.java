/*
 * Supplies CustomerProfileRepository instances through Dagger's Factory interface. One Provider is
 * kept for each of the six constructor dependencies: the profile database, the profile DAO, and
 * the address, advertising preferences, alternate id and email preferences repositories. Each
 * get() call asks every provider for a value and passes the six results by position to
 * newInstance, which calls the repository constructor. create() builds the factory from the same
 * six providers, and newInstance() can also be called directly with ready values.
 */
package com.taltelin.mobile.customer.profile.repo;

import com.taltelin.mobile.customer.profile.dao.CustomerProfileDao;
import com.taltelin.mobile.customer.profile.room.CustomerProfileDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerProfileRepository_Factory implements Factory<CustomerProfileRepository> {
  /**
   * Providers are stored instead of values, so each dependency is resolved when get() runs rather
   * than when the factory is built.
   */
  private final Provider<CustomerProfileDatabase> customerDatabaseProvider;

  private final Provider<CustomerProfileDao> profileDaoProvider;

  private final Provider<CustomerAddressRepository> addressRepositoryProvider;

  private final Provider<CustomerAdvertisingPreferencesRepository> advertisingPreferencesRepositoryProvider;

  private final Provider<CustomerAlternateIdRepository> alternateIdRepositoryProvider;

  private final Provider<CustomerEmailPreferencesRepository> emailPreferencesRepositoryProvider;

  public CustomerProfileRepository_Factory(
      Provider<CustomerProfileDatabase> customerDatabaseProvider,
      Provider<CustomerProfileDao> profileDaoProvider,
      Provider<CustomerAddressRepository> addressRepositoryProvider,
      Provider<CustomerAdvertisingPreferencesRepository> advertisingPreferencesRepositoryProvider,
      Provider<CustomerAlternateIdRepository> alternateIdRepositoryProvider,
      Provider<CustomerEmailPreferencesRepository> emailPreferencesRepositoryProvider) {
    this.customerDatabaseProvider = customerDatabaseProvider;
    this.profileDaoProvider = profileDaoProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.advertisingPreferencesRepositoryProvider = advertisingPreferencesRepositoryProvider;
    this.alternateIdRepositoryProvider = alternateIdRepositoryProvider;
    this.emailPreferencesRepositoryProvider = emailPreferencesRepositoryProvider;
  }

  /**
   * Every provider is called on each get(). Whether a dependency is shared or fresh therefore
   * depends on that provider, but the repository itself is always a new object.
   */
  @Override
  public CustomerProfileRepository get() {
    return newInstance(
        customerDatabaseProvider.get(),
        profileDaoProvider.get(),
        addressRepositoryProvider.get(),
        advertisingPreferencesRepositoryProvider.get(),
        alternateIdRepositoryProvider.get(),
        emailPreferencesRepositoryProvider.get());
  }

  /**
   * A static entry point that does the same work as the public constructor.
   */
  public static CustomerProfileRepository_Factory create(
      Provider<CustomerProfileDatabase> customerDatabaseProvider,
      Provider<CustomerProfileDao> profileDaoProvider,
      Provider<CustomerAddressRepository> addressRepositoryProvider,
      Provider<CustomerAdvertisingPreferencesRepository> advertisingPreferencesRepositoryProvider,
      Provider<CustomerAlternateIdRepository> alternateIdRepositoryProvider,
      Provider<CustomerEmailPreferencesRepository> emailPreferencesRepositoryProvider) {
    return new CustomerProfileRepository_Factory(
        customerDatabaseProvider,
        profileDaoProvider,
        addressRepositoryProvider,
        advertisingPreferencesRepositoryProvider,
        alternateIdRepositoryProvider,
        emailPreferencesRepositoryProvider);
  }

  /**
   * The arguments pass straight through by position, so their order must match the
   * CustomerProfileRepository constructor's parameters.
   */
  public static CustomerProfileRepository newInstance(
      CustomerProfileDatabase customerDatabase,
      CustomerProfileDao profileDao,
      CustomerAddressRepository addressRepository,
      CustomerAdvertisingPreferencesRepository advertisingPreferencesRepository,
      CustomerAlternateIdRepository alternateIdRepository,
      CustomerEmailPreferencesRepository emailPreferencesRepository) {
    return new CustomerProfileRepository(
        customerDatabase,
        profileDao,
        addressRepository,
        advertisingPreferencesRepository,
        alternateIdRepository,
        emailPreferencesRepository);
  }
}
