/*
 * Lets Dagger build TippingAnalyticsManager from an AnalyticsManager provider. The provider is
 * stored, and get reads it and hands the value to newInstance, which calls the constructor.
 */
package com.taltelin.mobile.checkout.tipping;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TippingAnalyticsManager_Factory implements Factory<TippingAnalyticsManager> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public TippingAnalyticsManager_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public TippingAnalyticsManager get() {
    // The AnalyticsManager is fetched on each call, so its lifetime follows its own binding, not
    // this factory.
    return newInstance(analyticsManagerProvider.get());
  }

  public static TippingAnalyticsManager_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new TippingAnalyticsManager_Factory(analyticsManagerProvider);
  }

  public static TippingAnalyticsManager newInstance(AnalyticsManager analyticsManager) {
    return new TippingAnalyticsManager(analyticsManager);
  }
}
