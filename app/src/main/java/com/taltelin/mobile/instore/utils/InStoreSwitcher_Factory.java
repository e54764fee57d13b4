/*
 * Assembles InStoreSwitcher from four dependencies: configuration, in-store preferences, the
 * current session preferences and the user manager component. Each dependency is held as a
 * Provider and read only when get() runs. get() then passes the four values to newInstance, which
 * constructs a new switcher. The constructor, create and newInstance all take their arguments in
 * this same order.
 */
package com.taltelin.mobile.instore.utils;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreSwitcher_Factory implements Factory<InStoreSwitcher> {
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  private final Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider;

  /**
   * Despite its name, this provider supplies a TaltelinUserManagerComponent.
   */
  private final Provider<TaltelinUserManagerComponent> userComponentProvider;

  public InStoreSwitcher_Factory(Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider,
      Provider<TaltelinUserManagerComponent> userComponentProvider) {
    this.configurationComponentProvider = configurationComponentProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
    this.sbgCurrentSessionPreferencesProvider = sbgCurrentSessionPreferencesProvider;
    this.userComponentProvider = userComponentProvider;
  }

  @Override
  public InStoreSwitcher get() {
    // The providers are read left to right. If any of them throws, get() stops before the switcher
    // is constructed.
    return newInstance(configurationComponentProvider.get(), inStorePreferencesProvider.get(), sbgCurrentSessionPreferencesProvider.get(), userComponentProvider.get());
  }

  public static InStoreSwitcher_Factory create(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStorePreferences> inStorePreferencesProvider,
      Provider<SbgCurrentSessionPreferences> sbgCurrentSessionPreferencesProvider,
      Provider<TaltelinUserManagerComponent> userComponentProvider) {
    return new InStoreSwitcher_Factory(configurationComponentProvider, inStorePreferencesProvider, sbgCurrentSessionPreferencesProvider, userComponentProvider);
  }

  /**
   * Takes instances that are already resolved, for callers that do not use the providers.
   */
  public static InStoreSwitcher newInstance(ConfigurationComponent configurationComponent,
      InStorePreferences inStorePreferences,
      SbgCurrentSessionPreferences sbgCurrentSessionPreferences,
      TaltelinUserManagerComponent userComponent) {
    return new InStoreSwitcher(configurationComponent, inStorePreferences, sbgCurrentSessionPreferences, userComponent);
  }
}
