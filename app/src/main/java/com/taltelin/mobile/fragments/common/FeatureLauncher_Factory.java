/*
 * Supplies FeatureLauncher instances to Dagger: each get() call reads a Navigation from the stored
 * provider and passes it to the package-private constructor.
 */
package com.taltelin.mobile.fragments.common;

import com.taltelin.mobile.ui.navigation.Navigation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureLauncher_Factory implements Factory<FeatureLauncher> {
  private final Provider<Navigation> navigationProvider;

  public FeatureLauncher_Factory(Provider<Navigation> navigationProvider) {
    this.navigationProvider = navigationProvider;
  }

  @Override
  public FeatureLauncher get() {
    // The provider is asked again on every call, so whether the Navigation is shared depends on
    // that provider.
    return newInstance(navigationProvider.get());
  }

  public static FeatureLauncher_Factory create(Provider<Navigation> navigationProvider) {
    return new FeatureLauncher_Factory(navigationProvider);
  }

  public static FeatureLauncher newInstance(Navigation navigation) {
    return new FeatureLauncher(navigation);
  }
}
