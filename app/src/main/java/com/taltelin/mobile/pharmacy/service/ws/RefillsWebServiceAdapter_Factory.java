/*
 * Dagger factory that returns a new RefillsWebServiceAdapter on each get(), built around the
 * PharmacyApi its provider supplies at that moment; newInstance is the constructor path get() uses
 * and is also open to direct callers that already hold an API.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class RefillsWebServiceAdapter_Factory implements Factory<RefillsWebServiceAdapter> {
  private final Provider<PharmacyApi> apiProvider;

  public RefillsWebServiceAdapter_Factory(Provider<PharmacyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RefillsWebServiceAdapter get() {
    return newInstance(apiProvider.get());
  }

  public static RefillsWebServiceAdapter_Factory create(Provider<PharmacyApi> apiProvider) {
    return new RefillsWebServiceAdapter_Factory(apiProvider);
  }

  public static RefillsWebServiceAdapter newInstance(PharmacyApi api) {
    return new RefillsWebServiceAdapter(api);
  }
}
