/*
 * Builds NavigationViewModel objects from a Navigation provider and a NavigationAnalytics
 * provider. create wraps the providers without calling them. Each get call resolves both and
 * passes them to newInstance, which calls the constructor.
 */
package com.taltelin.mobile.ui.navigation;

import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private final Provider<Navigation> navigationProvider;

  private final Provider<NavigationAnalytics> navigationAnalyticsProvider;

  public NavigationViewModel_Factory(Provider<Navigation> navigationProvider,
      Provider<NavigationAnalytics> navigationAnalyticsProvider) {
    this.navigationProvider = navigationProvider;
    this.navigationAnalyticsProvider = navigationAnalyticsProvider;
  }

  @Override
  public NavigationViewModel get() {
    // Arguments go to the constructor as navigation, then analytics, and a new view model is made
    // on every call because nothing is cached here.
    return newInstance(navigationProvider.get(), navigationAnalyticsProvider.get());
  }

  public static NavigationViewModel_Factory create(Provider<Navigation> navigationProvider,
      Provider<NavigationAnalytics> navigationAnalyticsProvider) {
    return new NavigationViewModel_Factory(navigationProvider, navigationAnalyticsProvider);
  }

  public static NavigationViewModel newInstance(Navigation navigation,
      NavigationAnalytics navigationAnalytics) {
    return new NavigationViewModel(navigation, navigationAnalytics);
  }
}
