/*
 * Dagger factory that builds DisplayAlertAnalyticsWrapper from an injected AnalyticsManager
 * provider. The component can call get on an instance made by create, or call newInstance directly
 * with a manager it already has.
 */
package com.taltelin.mobile.analytics;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayAlertAnalyticsWrapper_Factory implements Factory<DisplayAlertAnalyticsWrapper> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public DisplayAlertAnalyticsWrapper_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Every call reads the provider and constructs a new wrapper, so no wrapper is cached here.
   */
  @Override
  public DisplayAlertAnalyticsWrapper get() {
    return newInstance(analyticsManagerProvider.get());
  }

  public static DisplayAlertAnalyticsWrapper_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new DisplayAlertAnalyticsWrapper_Factory(analyticsManagerProvider);
  }

  /**
   * This skips the provider and simply passes the given manager to the constructor.
   */
  public static DisplayAlertAnalyticsWrapper newInstance(AnalyticsManager analyticsManager) {
    return new DisplayAlertAnalyticsWrapper(analyticsManager);
  }
}
