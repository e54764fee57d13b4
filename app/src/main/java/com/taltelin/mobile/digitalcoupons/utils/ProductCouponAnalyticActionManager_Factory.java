/*
 * Dagger Factory that builds ProductCouponAnalyticActionManager from a provider of
 * AnalyticsManager and a provider of UserModalityManager. Each get() asks both providers for a
 * value and passes them to newInstance, which always constructs a new manager. Any reuse of the
 * dependencies therefore depends on the providers supplied. create wraps the constructor, and
 * newInstance lets code that already holds both dependencies build the manager directly.
 */
package com.taltelin.mobile.digitalcoupons.utils;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductCouponAnalyticActionManager_Factory implements Factory<ProductCouponAnalyticActionManager> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public ProductCouponAnalyticActionManager_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public ProductCouponAnalyticActionManager get() {
    // The dependencies are fetched on every call, analytics first, so each get() returns a
    // separate manager instance.
    return newInstance(analyticsManagerProvider.get(), userModalityManagerProvider.get());
  }

  public static ProductCouponAnalyticActionManager_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new ProductCouponAnalyticActionManager_Factory(analyticsManagerProvider, userModalityManagerProvider);
  }

  public static ProductCouponAnalyticActionManager newInstance(AnalyticsManager analyticsManager,
      UserModalityManager userModalityManager) {
    return new ProductCouponAnalyticActionManager(analyticsManager, userModalityManager);
  }
}
