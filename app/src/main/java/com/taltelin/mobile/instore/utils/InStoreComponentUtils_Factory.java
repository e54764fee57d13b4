/*
 * Builds InStoreComponentUtils objects: get() takes an InStorePreferences from the stored provider
 * and passes it to newInstance, which calls the constructor.
 */
package com.taltelin.mobile.instore.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreComponentUtils_Factory implements Factory<InStoreComponentUtils> {
  private final Provider<InStorePreferences> inStorePreferencesProvider;

  public InStoreComponentUtils_Factory(
      Provider<InStorePreferences> inStorePreferencesProvider) {
    this.inStorePreferencesProvider = inStorePreferencesProvider;
  }

  @Override
  public InStoreComponentUtils get() {
    // The provider is read on each get() call rather than when the factory is built, so the
    // preferences object's lifetime is set by that provider.
    return newInstance(inStorePreferencesProvider.get());
  }

  public static InStoreComponentUtils_Factory create(
      Provider<InStorePreferences> inStorePreferencesProvider) {
    return new InStoreComponentUtils_Factory(inStorePreferencesProvider);
  }

  public static InStoreComponentUtils newInstance(InStorePreferences inStorePreferences) {
    return new InStoreComponentUtils(inStorePreferences);
  }
}
