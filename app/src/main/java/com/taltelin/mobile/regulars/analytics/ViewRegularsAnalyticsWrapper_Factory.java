/*
 * Creates ViewRegularsAnalyticsWrapper objects for Dagger, each wired to an AnalyticsManager taken
 * from the stored provider when get() runs.
 */
package com.taltelin.mobile.regulars.analytics;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewRegularsAnalyticsWrapper_Factory implements Factory<ViewRegularsAnalyticsWrapper> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ViewRegularsAnalyticsWrapper_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ViewRegularsAnalyticsWrapper get() {
    // A fresh wrapper is built on every call, and only the provider decides whether the same
    // AnalyticsManager is reused across wrappers.
    return newInstance(analyticsManagerProvider.get());
  }

  public static ViewRegularsAnalyticsWrapper_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ViewRegularsAnalyticsWrapper_Factory(analyticsManagerProvider);
  }

  /**
   * Static entry point that bypasses providers, for callers that already hold an AnalyticsManager.
   */
  public static ViewRegularsAnalyticsWrapper newInstance(AnalyticsManager analyticsManager) {
    return new ViewRegularsAnalyticsWrapper(analyticsManager);
  }
}
