/*
 * Dagger factory that builds a PatientProfileRepository around a PharmacyApi. get() asks the
 * provider for the API and passes it to newInstance, so each call constructs a new repository;
 * newInstance also lets callers build one from an API they already hold.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class PatientProfileRepository_Factory implements Factory<PatientProfileRepository> {
  private final Provider<PharmacyApi> apiProvider;

  public PatientProfileRepository_Factory(Provider<PharmacyApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PatientProfileRepository get() {
    return newInstance(apiProvider.get());
  }

  public static PatientProfileRepository_Factory create(Provider<PharmacyApi> apiProvider) {
    return new PatientProfileRepository_Factory(apiProvider);
  }

  public static PatientProfileRepository newInstance(PharmacyApi api) {
    return new PatientProfileRepository(api);
  }
}
