/*
 * Builds AppUpdateDisplayUtil from four dependencies: the preferences manager, the configuration
 * component, the app version and a version comparator. get() pulls one value from each provider
 * and passes them to newInstance in constructor order, so a new util is made on each call unless
 * the binding around this factory is scoped. create only stores the providers for later use, while
 * newInstance bypasses providers and takes ready values.
 */
package com.taltelin.mobile.onboarding.app_update_available;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.context.TaltelinVersion;
import com.taltelin.mobile.util.app.VersionComparatorUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateDisplayUtil_Factory implements Factory<AppUpdateDisplayUtil> {
  private final Provider<TaltelinPreferencesManager> preferencesProvider;

  private final Provider<ConfigurationComponent> configurationProvider;

  private final Provider<TaltelinVersion> versionProvider;

  private final Provider<VersionComparatorUtil> versionComparatorProvider;

  public AppUpdateDisplayUtil_Factory(Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<ConfigurationComponent> configurationProvider,
      Provider<TaltelinVersion> versionProvider,
      Provider<VersionComparatorUtil> versionComparatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.configurationProvider = configurationProvider;
    this.versionProvider = versionProvider;
    this.versionComparatorProvider = versionComparatorProvider;
  }

  @Override
  public AppUpdateDisplayUtil get() {
    // The four parameter types all differ, so passing them in the wrong order fails to compile
    // rather than handing the constructor wrong values.
    return newInstance(preferencesProvider.get(), configurationProvider.get(), versionProvider.get(), versionComparatorProvider.get());
  }

  public static AppUpdateDisplayUtil_Factory create(
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<ConfigurationComponent> configurationProvider,
      Provider<TaltelinVersion> versionProvider,
      Provider<VersionComparatorUtil> versionComparatorProvider) {
    return new AppUpdateDisplayUtil_Factory(preferencesProvider, configurationProvider, versionProvider, versionComparatorProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold all four values.
   */
  public static AppUpdateDisplayUtil newInstance(TaltelinPreferencesManager preferences,
      ConfigurationComponent configuration, TaltelinVersion version,
      VersionComparatorUtil versionComparator) {
    return new AppUpdateDisplayUtil(preferences, configuration, version, versionComparator);
  }
}
