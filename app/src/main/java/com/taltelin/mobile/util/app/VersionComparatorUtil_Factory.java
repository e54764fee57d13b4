/*
 * Supplies VersionComparatorUtil instances for Dagger's dependency injection from a single
 * preferences-manager provider. get fetches a preferences manager on every call and passes it to
 * newInstance, which calls the constructor, so each get yields a new object; create and the
 * constructor only store the provider.
 */
package com.taltelin.mobile.util.app;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionComparatorUtil_Factory implements Factory<VersionComparatorUtil> {
  private final Provider<TaltelinPreferencesManager> preferencesProvider;

  public VersionComparatorUtil_Factory(Provider<TaltelinPreferencesManager> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public VersionComparatorUtil get() {
    return newInstance(preferencesProvider.get());
  }

  public static VersionComparatorUtil_Factory create(
      Provider<TaltelinPreferencesManager> preferencesProvider) {
    return new VersionComparatorUtil_Factory(preferencesProvider);
  }

  public static VersionComparatorUtil newInstance(TaltelinPreferencesManager preferences) {
    return new VersionComparatorUtil(preferences);
  }
}
