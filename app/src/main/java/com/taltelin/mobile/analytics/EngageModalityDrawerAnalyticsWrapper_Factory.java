/*
 * Dagger factory that builds EngageModalityDrawerAnalyticsWrapper from an injected
 * AnalyticsManager provider. The component uses either get on an instance from create or the
 * static newInstance with a manager it already holds.
 */
package com.taltelin.mobile.analytics;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EngageModalityDrawerAnalyticsWrapper_Factory implements Factory<EngageModalityDrawerAnalyticsWrapper> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public EngageModalityDrawerAnalyticsWrapper_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * The provider is queried on each call, and every call returns a newly constructed wrapper.
   */
  @Override
  public EngageModalityDrawerAnalyticsWrapper get() {
    return newInstance(analyticsManagerProvider.get());
  }

  public static EngageModalityDrawerAnalyticsWrapper_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new EngageModalityDrawerAnalyticsWrapper_Factory(analyticsManagerProvider);
  }

  /**
   * The wrapper is built straight from the given manager, with no provider involved.
   */
  public static EngageModalityDrawerAnalyticsWrapper newInstance(
      AnalyticsManager analyticsManager) {
    return new EngageModalityDrawerAnalyticsWrapper(analyticsManager);
  }
}
