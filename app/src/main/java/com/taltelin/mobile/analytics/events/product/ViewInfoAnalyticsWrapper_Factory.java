/*
 * Supplies ViewInfoAnalyticsWrapper objects to Dagger. create and the constructor only store the
 * AnalyticsManager provider. Each get call resolves that provider and passes the result to
 * newInstance, which calls the wrapper's constructor.
 */
package com.taltelin.mobile.analytics.events.product;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewInfoAnalyticsWrapper_Factory implements Factory<ViewInfoAnalyticsWrapper> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ViewInfoAnalyticsWrapper_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ViewInfoAnalyticsWrapper get() {
    // The provider is resolved here rather than when the factory is built, so lookup happens on
    // every request; whether the same AnalyticsManager comes back depends on the provider's scope.
    return newInstance(analyticsManagerProvider.get());
  }

  public static ViewInfoAnalyticsWrapper_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ViewInfoAnalyticsWrapper_Factory(analyticsManagerProvider);
  }

  public static ViewInfoAnalyticsWrapper newInstance(AnalyticsManager analyticsManager) {
    return new ViewInfoAnalyticsWrapper(analyticsManager);
  }
}
