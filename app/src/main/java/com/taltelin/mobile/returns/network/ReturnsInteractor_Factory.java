/*
 * Builds ReturnsInteractor objects from two providers stored at construction. get resolves a
 * ReturnsApi and a CustomerProfileRepository, then passes both to newInstance, which calls the
 * interactor's constructor.
 */
package com.taltelin.mobile.returns.network;

import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReturnsInteractor_Factory implements Factory<ReturnsInteractor> {
  private final Provider<ReturnsApi> apiProvider;

  private final Provider<CustomerProfileRepository> profileRepoProvider;

  public ReturnsInteractor_Factory(Provider<ReturnsApi> apiProvider,
      Provider<CustomerProfileRepository> profileRepoProvider) {
    this.apiProvider = apiProvider;
    this.profileRepoProvider = profileRepoProvider;
  }

  @Override
  public ReturnsInteractor get() {
    // The api is resolved before the profile repository, and each call yields a new interactor.
    return newInstance(apiProvider.get(), profileRepoProvider.get());
  }

  public static ReturnsInteractor_Factory create(Provider<ReturnsApi> apiProvider,
      Provider<CustomerProfileRepository> profileRepoProvider) {
    return new ReturnsInteractor_Factory(apiProvider, profileRepoProvider);
  }

  /**
   * Being static, this lets code that already holds both dependencies build an interactor without
   * any providers.
   */
  public static ReturnsInteractor newInstance(ReturnsApi api,
      CustomerProfileRepository profileRepo) {
    return new ReturnsInteractor(api, profileRepo);
  }
}
