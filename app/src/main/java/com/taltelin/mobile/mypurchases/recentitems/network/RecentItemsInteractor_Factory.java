/*
 * Builds a RecentItemsInteractor for Dagger by taking a RecentItemsApi from the stored provider on
 * each get() call. create wraps a provider, and newInstance builds the interactor straight from an
 * API object.
 */
package com.taltelin.mobile.mypurchases.recentitems.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentItemsInteractor_Factory implements Factory<RecentItemsInteractor> {
  private final Provider<RecentItemsApi> apiProvider;

  public RecentItemsInteractor_Factory(Provider<RecentItemsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RecentItemsInteractor get() {
    // Each call builds a new interactor; nothing is cached in this factory.
    return newInstance(apiProvider.get());
  }

  public static RecentItemsInteractor_Factory create(Provider<RecentItemsApi> apiProvider) {
    return new RecentItemsInteractor_Factory(apiProvider);
  }

  public static RecentItemsInteractor newInstance(RecentItemsApi api) {
    return new RecentItemsInteractor(api);
  }
}
