/*
 * Supplies InStoreModalityManager objects. get() reads a UserModalityManager and an
 * InStorePreferences from the two held providers, in that order. It passes both to newInstance,
 * which builds a new manager on every call.
 */
package com.taltelin.mobile.instore.utils;

import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreModalityManager_Factory implements Factory<InStoreModalityManager> {
  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  public InStoreModalityManager_Factory(Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InStorePreferences> inStorePreferencesProvider) {
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
  }

  @Override
  public InStoreModalityManager get() {
    return newInstance(userModalityManagerProvider.get(), inStorePreferencesProvider.get());
  }

  /**
   * create gives the same result as calling the public constructor with the same two providers.
   */
  public static InStoreModalityManager_Factory create(
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InStorePreferences> inStorePreferencesProvider) {
    return new InStoreModalityManager_Factory(userModalityManagerProvider, inStorePreferencesProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the manager without going through the
   * providers.
   */
  public static InStoreModalityManager newInstance(UserModalityManager userModalityManager,
      InStorePreferences inStorePreferences) {
    return new InStoreModalityManager(userModalityManager, inStorePreferences);
  }
}
