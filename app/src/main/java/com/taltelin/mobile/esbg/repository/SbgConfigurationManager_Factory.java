/*
 * Creates SbgConfigurationManager objects for dependency injection from a preferences-manager
 * provider and a store-locator-service provider. get() resolves both providers and hands them to
 * newInstance, which calls the constructor. A new manager is built on every get(), so having a
 * single shared instance depends on scoping outside this factory.
 */
package com.taltelin.mobile.esbg.repository;

import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.store.service.ws.StoreLocatorService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SbgConfigurationManager_Factory implements Factory<SbgConfigurationManager> {
  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<StoreLocatorService> storeLocatorServiceProvider;

  public SbgConfigurationManager_Factory(
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<StoreLocatorService> storeLocatorServiceProvider) {
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.storeLocatorServiceProvider = storeLocatorServiceProvider;
  }

  @Override
  public SbgConfigurationManager get() {
    // The preferences manager is resolved before the store locator service, because Java evaluates
    // arguments left to right.
    return newInstance(taltelinPreferencesManagerProvider.get(), storeLocatorServiceProvider.get());
  }

  public static SbgConfigurationManager_Factory create(
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<StoreLocatorService> storeLocatorServiceProvider) {
    return new SbgConfigurationManager_Factory(taltelinPreferencesManagerProvider, storeLocatorServiceProvider);
  }

  public static SbgConfigurationManager newInstance(
      TaltelinPreferencesManager taltelinPreferencesManager, StoreLocatorService storeLocatorService) {
    return new SbgConfigurationManager(taltelinPreferencesManager, storeLocatorService);
  }
}
