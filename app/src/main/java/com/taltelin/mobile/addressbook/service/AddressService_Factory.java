/*
 * Builds AddressService from three dependencies: a banner, the address book preferences and the
 * AddressApi. Each get call pulls one fresh value from every provider and passes them to
 * newInstance, so any sharing of instances depends on how those providers are scoped.
 */
package com.taltelin.mobile.addressbook.service;

import com.taltelin.mobile.addressbook.util.AddressBookPreferences;
import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressService_Factory implements Factory<AddressService> {
  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<AddressBookPreferences> addressBookPreferencesProvider;

  private final Provider<AddressApi> addressApiProvider;

  public AddressService_Factory(Provider<TaltelinBanner> bannerProvider,
      Provider<AddressBookPreferences> addressBookPreferencesProvider,
      Provider<AddressApi> addressApiProvider) {
    this.bannerProvider = bannerProvider;
    this.addressBookPreferencesProvider = addressBookPreferencesProvider;
    this.addressApiProvider = addressApiProvider;
  }

  @Override
  public AddressService get() {
    // Providers are read in constructor order; nothing here caches the result, so each call yields
    // a new AddressService.
    return newInstance(bannerProvider.get(), addressBookPreferencesProvider.get(), addressApiProvider.get());
  }

  public static AddressService_Factory create(Provider<TaltelinBanner> bannerProvider,
      Provider<AddressBookPreferences> addressBookPreferencesProvider,
      Provider<AddressApi> addressApiProvider) {
    return new AddressService_Factory(bannerProvider, addressBookPreferencesProvider, addressApiProvider);
  }

  /**
   * Callers that already hold the three dependencies can build the service directly, without the
   * providers.
   */
  public static AddressService newInstance(TaltelinBanner banner, AddressBookPreferences addressBookPreferences,
      AddressApi addressApi) {
    return new AddressService(banner, addressBookPreferences, addressApi);
  }
}
