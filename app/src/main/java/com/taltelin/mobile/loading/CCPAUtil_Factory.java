/*
 * Supplies CCPAUtil objects to Dagger. The factory keeps a provider for the configuration client
 * and one for the preferences manager, and get() resolves both and passes them to newInstance,
 * which calls the CCPAUtil constructor. create and the public constructor only store the
 * providers. The static newInstance lets callers build a CCPAUtil directly from dependencies they
 * already hold.
 */
package com.taltelin.mobile.loading;

import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CCPAUtil_Factory implements Factory<CCPAUtil> {
  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public CCPAUtil_Factory(Provider<ConfigurationClient> configurationClientProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.configurationClientProvider = configurationClientProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public CCPAUtil get() {
    return newInstance(configurationClientProvider.get(), preferencesManagerProvider.get());
  }

  public static CCPAUtil_Factory create(
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new CCPAUtil_Factory(configurationClientProvider, preferencesManagerProvider);
  }

  public static CCPAUtil newInstance(ConfigurationClient configurationClient,
      TaltelinPreferencesManager preferencesManager) {
    // Argument order must match the CCPAUtil constructor: configuration client first, then
    // preferences manager.
    return new CCPAUtil(configurationClient, preferencesManager);
  }
}
