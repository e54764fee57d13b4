/*
 * Builds AddressBookPreferences objects for Dagger by keeping one Provider per constructor
 * dependency and asking each provider for a value every time get() runs. create() wraps the four
 * providers in a factory. get() resolves them in constructor order and hands them to
 * newInstance(). newInstance() makes the plain constructor call, so it can also be used with
 * values that are already resolved.
 */
package com.taltelin.mobile.addressbook.util;

import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerAddressRepository;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressBookPreferences_Factory implements Factory<AddressBookPreferences> {
  /**
   * Providers are stored rather than their values, so each dependency is looked up lazily on every
   * get() call; whether that yields a shared or a new object depends on how the provider was
   * bound.
   */
  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<CustomerAddressRepository> customerAddressRepositoryProvider;

  public AddressBookPreferences_Factory(
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CustomerAddressRepository> customerAddressRepositoryProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.customerAddressRepositoryProvider = customerAddressRepositoryProvider;
  }

  @Override
  public AddressBookPreferences get() {
    // Resolves the four providers in the same order as the AddressBookPreferences constructor
    // parameters, so a fresh instance is built on each call.
    return newInstance(userModalityManagerProvider.get(), preferencesManagerProvider.get(), customerProfileRepositoryProvider.get(), customerAddressRepositoryProvider.get());
  }

  public static AddressBookPreferences_Factory create(
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CustomerAddressRepository> customerAddressRepositoryProvider) {
    // Only stores the providers; no dependency is resolved until get() is called on the returned
    // factory.
    return new AddressBookPreferences_Factory(userModalityManagerProvider, preferencesManagerProvider, customerProfileRepositoryProvider, customerAddressRepositoryProvider);
  }

  public static AddressBookPreferences newInstance(UserModalityManager userModalityManager,
      TaltelinPreferencesManager preferencesManager,
      CustomerProfileRepository customerProfileRepository,
      CustomerAddressRepository customerAddressRepository) {
    // Direct constructor call with already-resolved values; no provider is involved.
    return new AddressBookPreferences(userModalityManager, preferencesManager, customerProfileRepository, customerAddressRepository);
  }
}
